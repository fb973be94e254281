/*
 * Response holder for a list of Id/Name pairs, with Code and Error on the outer object and the
 * entries under Data.List. With Gson's default naming, the capitalized field names must match the
 * JSON keys exactly.
 */
package com.example.medicineclient.bean;

import java.util.List;

/**
 * 效期类型
 */
public class JxqTypeBean {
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
         * The field default is null, so a response without a list leaves this null rather than
         * empty.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {
            /**
             * An int, so a missing Id reads 0.
             */
            private int Id;
            private String Name;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }
        }
    }
}
