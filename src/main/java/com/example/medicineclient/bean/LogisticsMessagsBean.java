/*
 * Holds a Code, an Error string and a DataEntity whose List holds ListEntity items, each pairing a
 * CompanyName string with an int LogisticId. Every method just reads or writes one field.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class LogisticsMessagsBean {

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
         * The field shares its name with java.util.List, but the type still resolves to the
         * interface. It is null until setList runs.
         */
        private List<ListEntity> List;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public static class ListEntity {
            private String CompanyName;
            /**
             * LogisticId is an int, so it reads 0 until set.
             */
            private int LogisticId;

            public void setCompanyName(String CompanyName) {
                this.CompanyName = CompanyName;
            }

            public void setLogisticId(int LogisticId) {
                this.LogisticId = LogisticId;
            }

            public String getCompanyName() {
                return CompanyName;
            }

            public int getLogisticId() {
                return LogisticId;
            }
        }
    }
}
