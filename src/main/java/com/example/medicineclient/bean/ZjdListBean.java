/*
 * Holds a response with an int Code, an untyped Error and a list of items that each carry one src
 * string. Unlike YpmcBean, Data here is the list itself, with no wrapper object.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class ZjdListBean {
    private int Code;
    /**
     * Null until set, so check it before iterating; an empty list means no entries.
     */
    private List<DataBean> Data;
    private Object Error;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public Object getError() {
        return Error;
    }

    public void setError(Object error) {
        Error = error;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public static class DataBean {
        private String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }
}
