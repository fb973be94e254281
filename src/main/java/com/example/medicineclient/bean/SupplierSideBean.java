/*
 * Holds a supplier-list response: Code and an untyped Error wrap a DataBean whose List carries
 * ListBean entries. Each entry has name fields, a StockCode and a DrugNum, all stored as Strings.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class SupplierSideBean {

    private int Code;
    private DataBean Data;
    /**
     * Error is typed as Object, so its runtime shape depends on what is put into it, and callers
     * must check its type before casting.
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

            private String FirstName;
            private String CompanyName;
            private String ShortName;
            /**
             * StockCode and DrugNum are Strings here, while the cart beans keep StockCode as an
             * int. Comparisons across the two need a conversion, and DrugNum must be parsed before
             * any arithmetic.
             */
            private String StockCode;
            private String DrugNum;

            public String getFirstName() {
                return FirstName;
            }

            public void setFirstName(String FirstName) {
                this.FirstName = FirstName;
            }

            public String getCompanyName() {
                return CompanyName;
            }

            public void setCompanyName(String CompanyName) {
                this.CompanyName = CompanyName;
            }

            public String getShortName() {
                return ShortName;
            }

            public void setShortName(String ShortName) {
                this.ShortName = ShortName;
            }

            public String getStockCode() {
                return StockCode;
            }

            public void setStockCode(String StockCode) {
                this.StockCode = StockCode;
            }

            public String getDrugNum() {
                return DrugNum;
            }

            public void setDrugNum(String DrugNum) {
                this.DrugNum = DrugNum;
            }
        }
    }
}
