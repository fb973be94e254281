/*
 * Holds a response with a code, an error string and a data block listing entries that each carry
 * only the three strings Ypmc, Cdmc and Gg. The list keeps whatever order it was set with, since
 * the class neither sorts nor filters it, and all members just set or return fields.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class RankingBean {

    /**
     * Data : {"List":[{"Ypmc":"string","Cdmc":"string","Gg":"string"}]}
     * Error : string
     */

    private int Code;
    /**
     * Null until set; getData returns it unchanged, so an absent data block reaches callers as
     * null.
     */
    private DataEntity Data;
    private String Error;

    public void setError(String Error) {
        this.Error = Error;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getError() {
        return Error;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    public static class DataEntity {
        private List<ListEntity> List;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        /**
         * Unlike the purchase history entry, this type is not Parcelable, so it cannot be written
         * into a Parcel as it stands.
         */
        public static class ListEntity {
            /**
             * Ypmc : string
             * Cdmc : string
             * Gg : string
             */

            private String Ypmc;
            private String Cdmc;
            private String Gg;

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
        }
    }
}
