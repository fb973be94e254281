/*
 * Carries a response listing pay order statuses: Code and a String Error around a DataEntity whose
 * PayOrderStatusList pairs an int Id with a Name in each entry. The beans only store and return
 * values, with no lookup between ids and names.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class OrderStateBean {


    private DataEntity Data;
    private int Code;
    private String Error;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    public String getError() {
        return Error;
    }

    public static class DataEntity {
        /**
         * The list is returned as stored, so it is null until set, and it may hold duplicate ids
         * because nothing here checks them.
         */
        private List<PayOrderStatusListEntity> PayOrderStatusList;

        public void setPayOrderStatusList(List<PayOrderStatusListEntity> PayOrderStatusList) {
            this.PayOrderStatusList = PayOrderStatusList;
        }

        public List<PayOrderStatusListEntity> getPayOrderStatusList() {
            return PayOrderStatusList;
        }

        public static class PayOrderStatusListEntity {
            private int Id;
            private String Name;

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }
        }
    }
}
