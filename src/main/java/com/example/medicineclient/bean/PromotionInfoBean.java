/*
 * Models a promotion-list response: Code and an untyped Error sit beside a DataBean whose List
 * holds ListBean entries. Each entry has an index, a PromotionId, DisplayInfo text and an
 * ActivityType string. Values are only stored and returned.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class PromotionInfoBean {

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
            /**
             * index is lowercase, unlike the other fields, so name-based mapping must use index
             * exactly. It is a plain int set by callers, and nothing here keeps it in step with
             * the entry's actual position in the list, so after sorting or removing entries it may
             * differ from that position.
             */
            private int index;
            private int PromotionId;
            private String DisplayInfo;
            private String ActivityType;

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public int getPromotionId() {
                return PromotionId;
            }

            public void setPromotionId(int PromotionId) {
                this.PromotionId = PromotionId;
            }

            public String getDisplayInfo() {
                return DisplayInfo;
            }

            public void setDisplayInfo(String DisplayInfo) {
                this.DisplayInfo = DisplayInfo;
            }

            public String getActivityType() {
                return ActivityType;
            }

            public void setActivityType(String ActivityType) {
                this.ActivityType = ActivityType;
            }
        }
    }
}
