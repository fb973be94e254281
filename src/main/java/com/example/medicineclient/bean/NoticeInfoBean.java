/*
 * Models a notice-list response: Code and a String Error sit beside a DataEntity whose single List
 * holds ListEntity items. Each item has an id, a type, a title and an IsNew flag kept as an int.
 * Every member is a bare field with a getter and setter.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class NoticeInfoBean {

    private DataEntity Data;
    private int Code;
    private String Error;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    public String getError() {
        return Error;
    }

    public static class DataEntity {
        /**
         * The field named List does not clash with the java.util.List type, because Java looks up
         * field and type names separately; the getter hands back the same list object, so changes
         * made through it show here.
         */
        private List<ListEntity> List;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public static class ListEntity {
            private int NoticeId;
            private String NoticeType;
            private String Title;
            private int IsNew;

            public void setNoticeId(int NoticeId) {
                this.NoticeId = NoticeId;
            }

            public void setNoticeType(String NoticeType) {
                this.NoticeType = NoticeType;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public void setIsNew(int IsNew) {
                this.IsNew = IsNew;
            }

            public int getNoticeId() {
                return NoticeId;
            }

            public String getNoticeType() {
                return NoticeType;
            }

            public String getTitle() {
                return Title;
            }

            public int getIsNew() {
                return IsNew;
            }
        }
    }
}
