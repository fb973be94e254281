/*
 * Holds one response envelope: an integer Code, a DataBean payload and an untyped Error, each read
 * and written only through plain accessors with no checks or conversion. The nested DataBean
 * carries the fields of one account summary, mixing text counts with a numeric Balance.
 */
package com.example.medicineclient.bean;

public class MyCountBean {
    /**
     * Left unset, Code stays 0 and Data and Error stay null, so a missing code cannot be told
     * apart from a literal 0.
     */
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
        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        /**
         * The count fields are Strings, not numbers, so callers must parse them before any
         * arithmetic; Balance is a double, so binary rounding applies to it.
         */
        private String TrueName;
        private String CollectionCount;
        private String NoticeCount;
        private double Balance;
        private String Mobile;
        private String CouponCount;

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String TrueName) {
            this.TrueName = TrueName;
        }

        public String getCollectionCount() {
            return CollectionCount;
        }

        public void setCollectionCount(String CollectionCount) {
            this.CollectionCount = CollectionCount;
        }

        public String getNoticeCount() {
            return NoticeCount;
        }

        public void setNoticeCount(String NoticeCount) {
            this.NoticeCount = NoticeCount;
        }

        public double getBalance() {
            return Balance;
        }

        public void setBalance(double Balance) {
            this.Balance = Balance;
        }

        public String getCouponCount() {
            return CouponCount;
        }

        public void setCouponCount(String CouponCount) {
            this.CouponCount = CouponCount;
        }

    }
}
