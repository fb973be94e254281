/*
 * Wraps a response whose DataBean holds only a list of String entries, alongside Code and an
 * Object-typed Error.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class ThirDrugImgUriBean {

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
         * Stays null until setList is called. getList returns the stored list itself rather than a
         * copy.
         */
        private List<String> List;

        public List<String> getList() {
            return List;
        }

        public void setList(List<String> List) {
            this.List = List;
        }
    }
}
