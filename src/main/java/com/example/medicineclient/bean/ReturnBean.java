/*
 * Holds a response with a code, an error string and a data block with a message, an integer
 * Result, an order id string and a CollId string. All methods only set or return fields.
 */
package com.example.medicineclient.bean;

public class ReturnBean {

    /**
     * Data : {"Message":"string","Result":0,"OrderIds":"string"}
     * Error : string
     */

    private int Code;
    private DataEntity Data;
    private String Error;

    public void setError(String Error) {
        this.Error = Error;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getError() {
        return Error;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    public static class DataEntity {
        /**
         * Message : string
         * Result : 0
         * OrderIds : string
         */

        private String CollId;
        private String Message;
        private int Result;
        /**
         * The field is named OrderIds but is read and written through getOrderId and setOrderId,
         * so code that calls those accessors reaches this field.
         */
        private String OrderIds;

        public String getCollId() {
            return CollId;
        }

        public void setCollId(String collId) {
            CollId = collId;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public void setResult(int Result) {
            this.Result = Result;
        }

        public String getMessage() {
            return Message;
        }

        public int getResult() {
            return Result;
        }

        public String getOrderId() {
            return OrderIds;
        }

        public void setOrderId(String OrderId) {
            this.OrderIds = OrderId;
        }
    }
}
