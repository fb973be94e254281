/*
 * Holds a response with a code, an error string and a data block whose only value is an integer
 * ResultCode; all methods just set or return fields.
 */
package com.example.medicineclient.bean;

public class SaveCouponBean {

    /**
     * Code : 200
     * Data : {"ResultCode":0}
     * Error :
     */

    private int Code;
    /**
     * Null until set, so reading ResultCode through getData needs a null check on the data block
     * first.
     */
    private DataBean Data;
    private String Error;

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

    public String getError() {
        return Error;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public static class DataBean {
        /**
         * Does nothing beyond creating the object, so ResultCode stays 0 until setResultCode is
         * called.
         */
        public DataBean() {
        }

        /**
         * ResultCode : 0
         */

        private int ResultCode;

        public int getResultCode() {
            return ResultCode;
        }

        public void setResultCode(int ResultCode) {
            this.ResultCode = ResultCode;
        }
    }
}
