/*
 * Holds a response with a code, an error value and a data block made of two string lists and a
 * list of entries, each with three text fields, a double Dj and an image string. Field names match
 * the keys in the JSON sample in the class comment, and every member only stores or returns the
 * value it was given.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class QixieDrugBean {

    /**
     * Code : 200
     * Data : {"CdList":["string"],"GgList":["string"],"List":[{"Ypmc":"string","Cdmc":"string","Gg":"string","Dj":0,"Image":"string"}]}
     * Error : null
     */

    private int Code;
    private DataBean Data;
    /**
     * Typed as Object because the sample shows a null error, so it accepts a value of any type;
     * callers must check for null and cast before use.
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
        /**
         * CdList and GgList are plain string lists kept separately from List, and nothing in this
         * class links an entry of List to positions in them.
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
            /**
             * Ypmc : string
             * Cdmc : string
             * Gg : string
             * Dj : 0.0
             * Image : string
             */

            private String Ypmc;
            private String Cdmc;
            private String Gg;
            /**
             * Dj is a double here, while the purchase history entry stores Dj as a float.
             */
            private double Dj;
            private String Image;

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

            public double getDj() {
                return Dj;
            }

            public void setDj(double Dj) {
                this.Dj = Dj;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }
        }
    }
}
