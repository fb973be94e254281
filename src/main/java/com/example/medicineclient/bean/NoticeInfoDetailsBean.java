/*
 * Wraps one notice detail response: Code and a String Error around a DataEntity with Content, Time
 * and Title, all plain Strings stored and returned unchanged.
 */
package com.example.medicineclient.bean;

public class NoticeInfoDetailsBean {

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
        private String Content;
        private String Time;
        private String Title;

        public void setContent(String Content) {
            this.Content = Content;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        /**
         * Time is set without this because the lowercase parameter name differs from the field, so
         * the bare name already refers to the field.
         */
        public void setTime(String time) {
            Time = time;
        }

        public String getContent() {
            return Content;
        }

        public String getTitle() {
            return Title;
        }

        public String getTime() {
            return Time;
        }
    }
}
