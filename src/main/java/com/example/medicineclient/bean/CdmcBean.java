/*
 * Holds one response made of an int status code, an error value and a data part. The data part
 * wraps a list of entries, each carrying a single cdmc string. Unset fields keep their defaults, 0
 * for Code and null for the rest.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class CdmcBean {

    private int Code;
    private DataBean Data;
    /**
     * Typed as Object, so any stored error value is kept as is, and callers must check its type
     * before using it.
     */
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
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {

            private String cdmc;

            public String getCdmc() {
                return cdmc;
            }

            public void setCdmc(String cdmc) {
                this.cdmc = cdmc;
            }
        }
    }
}
