/*
 * Holds a response with a code, an error value and a data block of several double amounts, one
 * string value, boolean flags and a list of entries, each with an int id, a name, a logo URL
 * string and a NoSelect flag. Some fields, namely OrderAmount, OriAmount, isHasDis and NoSelect,
 * do not appear in the sample JSON, so they keep their Java defaults unless a setter fills them.
 * Every method only stores or returns one field.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class RechargeBean {

    /**
     * Code : 200
     * Data : {"OnLinePayDis":0,"ZdYwBalance":0.34,"ZdDf":"0.34","CanYue":true,"CanZuHe":true,"BankType":[{"BankId":1,"BankName":"WeChant","LogoUrl":"string"},{"BankId":2,"BankName":"Alipay","LogoUrl":"string"},{"BankId":3,"BankName":"BALANCE","LogoUrl":"string"},{"BankId":4,"BankName":"BANK","LogoUrl":"string"}]}
     * Error : null
     */

    private int Code;
    private DataBean Data;
    /**
     * Typed as Object since the sample gives null; callers must test for null and cast before use.
     */
    private Object Error;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public Object getError() {
        return Error;
    }

    public void setError(Object Error) {
        this.Error = Error;
    }

    public static class DataBean {
        /**
         * OnLinePayDis : 0.0
         * ZdYwBalance : 0.34
         * ZdDf : 0.34
         * CanYue : true
         * CanZuHe : true
         * BankType : [{"BankId":1,"BankName":"WeChant","LogoUrl":"string"},{"BankId":2,"BankName":"Alipay","LogoUrl":"string"},{"BankId":3,"BankName":"BALANCE","LogoUrl":"string"},{"BankId":4,"BankName":"BANK","LogoUrl":"string"}]
         */

        private double OrderAmount;
        private double OnLinePayDis;
        private double ZdYwBalance;
        private double OriAmount;
        /**
         * ZdDf is a String while ZdYwBalance is a double, although the sample shows 0.34 for both,
         * so any arithmetic on ZdDf needs it parsed first.
         */
        private String ZdDf;
        private boolean CanYue;
        private boolean CanZuHe;
        /**
         * Read through isIsHasDis and written through setIsHasDis; the flag is false until set.
         */
        private boolean isHasDis;
        private List<BankTypeBean> BankType;

        public double getOrderAmount() {
            return OrderAmount;
        }

        public void setOrderAmount(double orderAmount) {
            OrderAmount = orderAmount;
        }

        public boolean isIsHasDis() {
            return isHasDis;
        }

        public void setIsHasDis(boolean hasDis) {
            isHasDis = hasDis;
        }

        public double getOriAmount() {
            return OriAmount;
        }

        public void setOriAmount(double oriAmount) {
            OriAmount = oriAmount;
        }

        public double getOnLinePayDis() {
            return OnLinePayDis;
        }

        public void setOnLinePayDis(double OnLinePayDis) {
            this.OnLinePayDis = OnLinePayDis;
        }

        public double getZdYwBalance() {
            return ZdYwBalance;
        }

        public void setZdYwBalance(double ZdYwBalance) {
            this.ZdYwBalance = ZdYwBalance;
        }

        public String getZdDf() {
            return ZdDf;
        }

        public void setZdDf(String ZdDf) {
            this.ZdDf = ZdDf;
        }

        public boolean isCanYue() {
            return CanYue;
        }

        public void setCanYue(boolean CanYue) {
            this.CanYue = CanYue;
        }

        public boolean isCanZuHe() {
            return CanZuHe;
        }

        public void setCanZuHe(boolean CanZuHe) {
            this.CanZuHe = CanZuHe;
        }

        public List<BankTypeBean> getBankType() {
            return BankType;
        }

        public void setBankType(List<BankTypeBean> BankType) {
            this.BankType = BankType;
        }

        /**
         * Sample entries carry BankId values 1 to 4, but nothing here checks the range, so any int
         * is accepted.
         */
        public static class BankTypeBean {
            /**
             * BankId : 1
             * BankName : WeChant
             * LogoUrl : string
             */

            private int BankId;
            private String BankName;
            private String LogoUrl;
            /**
             * Not in the sample above; it defaults to false, and getNoSelect returns it as last
             * set.
             */
            private boolean NoSelect;

            public boolean getNoSelect() {
                return NoSelect;
            }

            public void setNoSelect(boolean noSelect) {
                NoSelect = noSelect;
            }

            public int getBankId() {
                return BankId;
            }

            public void setBankId(int BankId) {
                this.BankId = BankId;
            }

            public String getBankName() {
                return BankName;
            }

            public void setBankName(String BankName) {
                this.BankName = BankName;
            }

            public String getLogoUrl() {
                return LogoUrl;
            }

            public void setLogoUrl(String LogoUrl) {
                this.LogoUrl = LogoUrl;
            }
        }
    }
}
