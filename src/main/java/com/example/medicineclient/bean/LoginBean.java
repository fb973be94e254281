/*
 * Holds a Code, an Object-typed Error and a DataBean with the fields SessionId, UserName,
 * CustomerType, ForcedPwdChange, Mobile, IsUpdateMobile, ywUserType and Url. The methods only read
 * and write single fields, and nothing here stores the session or acts on ForcedPwdChange.
 */
package com.example.medicineclient.bean;

public class LoginBean {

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
         * CustomerType and ForcedPwdChange are ints that read 0 until set. IsUpdateMobile is kept
         * as a String, so comparing it needs string equality.
         */
        private int CustomerType;
        private String UserName;
        /**
         * SessionId is only held here. LoginData has its own sessionid field, and nothing in these
         * classes copies one into the other.
         */
        private String SessionId;
        private int ForcedPwdChange;
        private String Mobile;
        private String IsUpdateMobile;

        public String getYwUserType() {
            return ywUserType;
        }

        public void setYwUserType(String ywUserType) {
            this.ywUserType = ywUserType;
        }

        /**
         * Unlike the other fields, this one starts with a lowercase letter, so the field is
         * ywUserType while its accessors are getYwUserType and setYwUserType.
         */
        private String ywUserType;
        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        private String Url;

        public String getSessionId() {
            return SessionId;
        }

        public void setSessionId(String SessionId) {
            this.SessionId = SessionId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getCustomerType() {
            return CustomerType;
        }

        public void setCustomerType(int CustomerType) {
            this.CustomerType = CustomerType;
        }

        public int getForcedPwdChange() {
            return ForcedPwdChange;
        }

        public void setForcedPwdChange(int ForcedPwdChange) {
            this.ForcedPwdChange = ForcedPwdChange;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getIsUpdateMobile() {
            return IsUpdateMobile;
        }

        public void setIsUpdateMobile(String IsUpdateMobile) {
            this.IsUpdateMobile = IsUpdateMobile;
        }
    }
}
