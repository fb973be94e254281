/*
 * Holds a feedback message list response made of a status Code, an Error string and a DataEntity
 * whose List holds ListEntity entries. Each entry has content, title, time, type, reply flag and
 * id fields. Values are only stored and returned. FeedbackListDetailsBean carries reply fields for
 * a single message, and nothing here links an entry to it.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class FeedbackBean {

    private String  Error;
    private DataEntity Data;
    private int     Code;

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

        /**
         * The list stays null until setList runs, and the reference passed in is kept without
         * copying.
         */
        private List<ListEntity> List;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public static class ListEntity {
            private String Content;
            /**
             * IsReply is a String, not a boolean, so any test on it is a string comparison, and
             * null means it was never set.
             */
            private String IsReply;
            /**
             * CreateTime is kept as text, and no parsing or ordering by time happens here.
             */
            private String CreateTime;
            private String Title;
            private String MessageType;
            /**
             * MessageId is an int that starts at 0, so an unset id reads as 0.
             */
            private int    MessageId;

            public void setContent(String Content) {
                this.Content = Content;
            }

            public void setIsReply(String IsReply) {
                this.IsReply = IsReply;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public void setMessageType(String MessageType) {
                this.MessageType = MessageType;
            }

            public void setMessageId(int MessageId) {
                this.MessageId = MessageId;
            }

            public String getContent() {
                return Content;
            }

            public String getIsReply() {
                return IsReply;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public String getTitle() {
                return Title;
            }

            public String getMessageType() {
                return MessageType;
            }

            public int getMessageId() {
                return MessageId;
            }
        }
    }
}
