/*
 * Wraps a response with Code, an untyped Error and a DataBean holding Poundage and
 * TotalRechargeAmount.
 */
package com.example.medicineclient.bean;

public class PoundageBean {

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
         * Both figures are Strings, so any arithmetic needs parsing first; Double.parseDouble
         * throws on null or non-numeric text, and the getters hand back exactly what was set.
         */
        private String Poundage;
        private String TotalRechargeAmount;

        public String getPoundage() {
            return Poundage;
        }

        public void setPoundage(String Poundage) {
            this.Poundage = Poundage;
        }

        public String getTotalRechargeAmount() {
            return TotalRechargeAmount;
        }

        public void setTotalRechargeAmount(String TotalRechargeAmount) {
            this.TotalRechargeAmount = TotalRechargeAmount;
        }
    }
}
