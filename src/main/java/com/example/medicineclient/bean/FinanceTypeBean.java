/*
 * Holds a three-part result: an int Code, an Error typed as Object, and a Data object whose only
 * content is FinanceTypeList, a list of entries that each pair an int Id with a String Name. Every
 * method only reads or writes one field, so nothing here checks the Code or fills the list.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class FinanceTypeBean {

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
         * Stays null until setFinanceTypeList runs, so code that iterates it needs a null check.
         */
        private List<FinanceTypeListBean> FinanceTypeList;

        public List<FinanceTypeListBean> getFinanceTypeList() {
            return FinanceTypeList;
        }

        public void setFinanceTypeList(List<FinanceTypeListBean> FinanceTypeList) {
            this.FinanceTypeList = FinanceTypeList;
        }

        public static class FinanceTypeListBean {
            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            private int Id;
            private String Name;

        }
    }
}
