/*
 * Holds a Code, an Object-typed Error and a DataBean with scalar fields such as StockCode,
 * StockName, FirstName, ClassIfy, Describe, MinOrderAmount, PostageTypeInfo, IsProvideInvoice and
 * MaxDrugNumber. It also has four bank strings, a QYZZ list of strings and a List of ListBean
 * entries. Each method reads or writes a single field, and nothing validates, parses or combines
 * them.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class MerchantsInfoBean {

    private int Code;
    private DataBean Data;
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
         * StockCode is an int and reads 0 until set. Fields with the same name appear in
         * GetConPonBean.ListBean and in HomeBean's item classes, but nothing here links them.
         */
        private int StockCode;
        private String StockName;
        private String FirstName;
        private String ClassIfy;
        /**
         * IsProvideInvoice is also a String, so it is compared as text, not as a boolean.
         */
        private String IsProvideInvoice;
        /**
         * MinOrderAmount is a String, not a number, so comparing it with an order total requires
         * the caller to parse it first; otherwise a value such as "100" compares as text.
         */
        private String MinOrderAmount;
        private String PostageTypeInfo;
        /**
         * BankAccountName, BankAccount, BankName and SubBank are four independent strings, and no
         * method checks that they are set together.
         */
        private String BankAccountName;
        private String BankAccount;
        private String BankName;
        private String SubBank;
        /**
         * QYZZ stays null until setQYZZ runs. The getter returns the stored list itself, so
         * changes a caller makes to it show up here.
         */
        private List<String> QYZZ;
        /**
         * The field is named like java.util.List, but the generic type still resolves to the
         * interface because Java keeps type and variable names apart.
         */
        private List<ListBean> List;
        public int getMaxDrugNumber() {
            return MaxDrugNumber;
        }

        public void setMaxDrugNumber(int maxDrugNumber) {
            MaxDrugNumber = maxDrugNumber;
        }

        /**
         * MaxDrugNumber is an int that defaults to 0, and no method here uses it to limit
         * anything.
         */
        private int MaxDrugNumber;
        public String getDescribe() {
            return Describe;
        }

        public void setDescribe(String describe) {
            Describe = describe;
        }

        private String Describe;

        public String getClassIfy() {
            return ClassIfy;
        }

        public void setClassIfy(String classIfy) {
            ClassIfy = classIfy;
        }

        public String getFirstName() {
            return FirstName;
        }

        public void setFirstName(String firstName) {
            FirstName = firstName;
        }



        public String getStockName() {
            return StockName;
        }

        public void setStockName(String stockName) {
            StockName = stockName;
        }

        public int getStockCode() {
            return StockCode;
        }

        public void setStockCode(int stockCode) {
            StockCode = stockCode;
        }



        public String getPostageTypeInfo() {
            return PostageTypeInfo;
        }

        public void setPostageTypeInfo(String postageTypeInfo) {
            PostageTypeInfo = postageTypeInfo;
        }

        public String getMinOrderAmount() {
            return MinOrderAmount;
        }

        public void setMinOrderAmount(String minOrderAmount) {
            MinOrderAmount = minOrderAmount;
        }

        public String getIsProvideInvoice() {
            return IsProvideInvoice;
        }

        public void setIsProvideInvoice(String isProvideInvoice) {
            IsProvideInvoice = isProvideInvoice;
        }

        public String getBankAccountName() {
            return BankAccountName;
        }

        public void setBankAccountName(String BankAccountName) {
            this.BankAccountName = BankAccountName;
        }

        public String getBankAccount() {
            return BankAccount;
        }

        public void setBankAccount(String BankAccount) {
            this.BankAccount = BankAccount;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String BankName) {
            this.BankName = BankName;
        }

        public String getSubBank() {
            return SubBank;
        }

        public void setSubBank(String SubBank) {
            this.SubBank = SubBank;
        }

        public List<String> getQYZZ() {
            return QYZZ;
        }

        public void setQYZZ(List<String> QYZZ) {
            this.QYZZ = QYZZ;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Entries with CouponId, CouponState, Condition, Discount and Description. Unlike
         * GetConPonBean.ListBean, Condition and Discount are double here, and there is no
         * StockCode or FirstName.
         */
        public static class ListBean {

            public int getCouponState() {
                return CouponState;
            }

            public void setCouponState(int couponState) {
                CouponState = couponState;
            }

            /**
             * CouponState is an int that reads 0 until set.
             */
            private int CouponState;

            private String CouponId;
            /**
             * As doubles, Condition and Discount can keep fractional values such as 9.5, which the
             * int fields in GetConPonBean.ListBean cannot hold.
             */
            private double Condition;
            private double Discount;
            private String Description;

            public String getCouponId() {
                return CouponId;
            }

            public void setCouponId(String CouponId) {
                this.CouponId = CouponId;
            }

            public double getCondition() {
                return Condition;
            }

            public void setCondition(double Condition) {
                this.Condition = Condition;
            }

            public double getDiscount() {
                return Discount;
            }

            public void setDiscount(double Discount) {
                this.Discount = Discount;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }


        }
    }
}
