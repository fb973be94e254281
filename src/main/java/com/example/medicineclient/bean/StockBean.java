/*
 * Response holder for a stock list: the usual Code/Error envelope with entries under Data.List.
 * Each entry gives a code, a name and a FirstName string. The fields are plain strings, and no
 * lookup or ordering is done here.
 */
package com.example.medicineclient.bean;

import java.util.List;

/**
 * 供应商（库房）列表
 */
public class StockBean {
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
         * Null when the response has no list.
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
             * StockCode is a String here, while PostRequestDb stores a StockCode as an int.
             */
            private String StockCode;
            private String StockName;
            /**
             * Carried as-is; nothing here derives it from StockName.
             */
            private String FirstName;

            public String getStockCode() {
                return StockCode;
            }

            public void setStockCode(String StockCode) {
                this.StockCode = StockCode;
            }

            public String getStockName() {
                return StockName;
            }

            public void setStockName(String StockName) {
                this.StockName = StockName;
            }

            public String getFirstName() {
                return FirstName;
            }

            public void setFirstName(String FirstName) {
                this.FirstName = FirstName;
            }
        }
    }
}
