/*
 * Response holder for the past-due check: an int status, an error text and a Data object that
 * carries a single Past value.
 */
package com.example.medicineclient.bean;

/**
 * 证照是否过期：Data.Past为1时提示
 */
public class IsPastDue {
    private int Code;
    private String Error;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getError() {
        return Error;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Boxed Integer, so it stays null when the value is absent, and unboxing it then throws
         * NullPointerException.
         */
        private Integer Past;

        public Integer getPast() {
            return Past;
        }

        public void setPast(Integer Past) {
            this.Past = Past;
        }
    }
}
