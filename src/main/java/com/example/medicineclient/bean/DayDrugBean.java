/*
 * Data holder for the daily-special reply. Code and Error sit at the top level, and a DataBean
 * carries CdList and GgList as plain string lists alongside the row list. Every row field, Ydj and
 * Xdj included, is a String, so any numeric use needs parsing. Unset lists and fields stay null.
 */
package com.example.medicineclient.bean;

import java.util.List;

/**
 * 每日特价
 */
public class DayDrugBean {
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
         * CdList and GgList are separate from List; nothing here links them to the rows' Cdmc and
         * Gg values.
         */
        private List<String> CdList;
        private List<String> GgList;
        private List<ListBean> List;

        public List<String> getCdList() {
            return CdList;
        }

        public void setCdList(List<String> CdList) {
            this.CdList = CdList;
        }

        public List<String> getGgList() {
            return GgList;
        }

        public void setGgList(List<String> GgList) {
            this.GgList = GgList;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {
            private String Ypmc;
            private String Cdmc;
            private String Gg;
            /**
             * Ydj and Xdj are Strings. Double.parseDouble on them throws NumberFormatException on
             * empty or non-numeric text and NullPointerException on null.
             */
            private String Ydj;
            private String Xdj;
            /**
             * Image is stored as received; no loading or address handling happens in this class.
             */
            private String Image;
            /**
             * CheckText and Ident have no defaults or checks; when unset they read as null.
             */
            private String CheckText;
            private String Ident;

            public String getYpmc() {
                return Ypmc;
            }

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }

            public String getGg() {
                return Gg;
            }

            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public String getYdj() {
                return Ydj;
            }

            public void setYdj(String Ydj) {
                this.Ydj = Ydj;
            }

            public String getXdj() {
                return Xdj;
            }

            public void setXdj(String Xdj) {
                this.Xdj = Xdj;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getCheckText() {
                return CheckText;
            }

            public void setCheckText(String CheckText) {
                this.CheckText = CheckText;
            }

            public String getIdent() {
                return Ident;
            }

            public void setIdent(String Ident) {
                this.Ident = Ident;
            }
        }
    }
}
