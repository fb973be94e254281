/*
 * Holds a response made of an int Code, an untyped Error and a Data object that wraps a list. Each
 * list item carries one ypmc string, reached as getData().getList().get(i).getYpmc().
 */
package com.example.medicineclient.bean;

import java.util.List;

public class YpmcBean {
    /**
     * Unset fields keep Java defaults: Code is 0, Data and Error are null, so callers should check
     * them before reading.
     */
    private int Code;
    private DataBean Data;
    private Object Error;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public Object getError() {
        return Error;
    }

    public void setError(Object error) {
        Error = error;
    }

    public static class DataBean {
        /**
         * Can be null when never set, and an empty list means no items.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> list) {
            List = list;
        }

        public static class ListBean {
            private String ypmc;

            public String getYpmc() {
                return ypmc;
            }

            public void setYpmc(String ypmc) {
                this.ypmc = ypmc;
            }
        }
    }
}
