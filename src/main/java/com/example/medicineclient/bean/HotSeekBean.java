/*
 * Holds a Code, an Error string and a DataEntity whose List holds ListEntity items, each carrying
 * only a Ypmc string. The methods only read and write single fields.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class HotSeekBean {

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
         * The field has the same name as java.util.List, but the declaration's type still resolves
         * to the interface. It is null until setList runs.
         */
        private List<ListEntity> List;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public static class ListEntity {
            private String Ypmc;

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public String getYpmc() {
                return Ypmc;
            }
        }
    }
}
