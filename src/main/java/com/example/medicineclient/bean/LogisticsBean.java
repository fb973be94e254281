/*
 * Response holder for shipment tracking. Data names the shipment and carries a message plus an
 * ordered list of time and description entries. Code, Error and Data follow the same envelope as
 * the other response beans here.
 */
package com.example.medicineclient.bean;

import java.util.List;

/**
 * 物流信息
 */
public class LogisticsBean {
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
         * Kept as a String, so leading zeros or letters in the id survive.
         */
        private String ShipmentId;
        private String Shipmentname;
        private String Message;
        /**
         * Entries keep the order they arrive in. Nothing here sorts them by Time.
         */
        private List<ListBean> List;

        public String getShipmentId() {
            return ShipmentId;
        }

        public void setShipmentId(String ShipmentId) {
            this.ShipmentId = ShipmentId;
        }

        public String getShipmentname() {
            return Shipmentname;
        }

        public void setShipmentname(String Shipmentname) {
            this.Shipmentname = Shipmentname;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {
            /**
             * Time is plain text and is not parsed into a date.
             */
            private String Time;
            private String Desc;

            public String getTime() {
                return Time;
            }

            public void setTime(String Time) {
                this.Time = Time;
            }

            public String getDesc() {
                return Desc;
            }

            public void setDesc(String Desc) {
                this.Desc = Desc;
            }
        }
    }
}
