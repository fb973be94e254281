/*
 * Holds one response whose data part lists entries. Each entry stores CheckText, Ypmc, Cdmc, Gg,
 * Image and SourceId as Strings and Dj as a double. Accessors only read and write their own field.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class ClinicRecommendationBean {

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
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {

            private String CheckText;
            private String Ypmc;
            private String Cdmc;
            private String Gg;
            /**
             * A double, so an unset Dj reads 0.0, and sums of several values can show rounding,
             * such as 0.1 + 0.2 giving 0.30000000000000004.
             */
            private double Dj;
            private String Image;
            /**
             * A String, so it must be compared with equals rather than ==.
             */
            private String SourceId;

            public String getCheckText() {
                return CheckText;
            }

            /**
             * The parameter differs from the field only in case, which lets the unqualified
             * assignment reach the field; giving it the field's exact name would turn the line
             * into a self-assignment.
             */
            public void setCheckText(String checkText) {
                CheckText = checkText;
            }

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

            public String getSourceId() {
                return SourceId;
            }

            public void setSourceId(String SourceId) {
                this.SourceId = SourceId;
            }
        }
    }
}
