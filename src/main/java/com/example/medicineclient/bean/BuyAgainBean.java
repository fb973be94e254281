/*
 * Data holder for the buy-again reply, made of getters and setters only. Code and Error sit at the
 * top level, beside a nested DataBean that carries Result and Message.
 */
package com.example.medicineclient.bean;

/**
 * 再次购买：Result 1成功，Message提示
 */
public class BuyAgainBean {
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
         * Per the class note, Result 1 means success; on other values Message holds the text to
         * show. Unset ints read as 0.
         */
        private int Result;
        private String Message;

        public int getResult() {
            return Result;
        }

        public void setResult(int Result) {
            this.Result = Result;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }
    }
}
