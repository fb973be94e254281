/*
 * Holds one response whose data part lists entries. Each entry stores Gg, CollId, Ypmc, Cdmc and
 * Image strings, plus two public boolean flags that callers set directly. Unlike CdmcBean, the
 * error value here is typed String, and the nested types are named DataEntity and ListEntity.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class CollectBean {

    /**
     * A String here rather than Object as in CdmcBean, so code handling errors from several beans
     * cannot assume one common type.
     */
    private String Error;
    private int Code;
    private DataEntity Data;

    public void setError(String error) {
        this.Error = error;
    }

    public void setData(DataEntity data) {
        this.Data = data;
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

        public static class ListEntity {
            private String Gg;
            private String CollId;
            private String Ypmc;
            private String Cdmc;
            /**
             * Public fields with no accessors; both start false and change by direct assignment,
             * and each ListEntity keeps its own pair, so toggling one entry leaves the others
             * unchanged.
             */
            public boolean isVisibility=false;
            public boolean isChecked=false;
            private String Image;

            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public void setCollId(String CollId) {
                this.CollId = CollId;
            }

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getGg() {
                return Gg;
            }

            public String getCollId() {
                return CollId;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public String getImage() {
                return Image;
            }
        }
    }
}
