/*
 * Holds the response for a single feedback message made of a status Code, an Error string and one
 * DataEntity. The DataEntity holds the message's Title, Content, MessageType, Name and CreateTime
 * plus ReplyName, ReplyContent and ReplyTime. All eight DataEntity fields are Strings that start
 * null, so when no reply was supplied the three reply fields read null rather than empty text. The
 * class imports nothing and only stores values; no time parsing or ordering happens here.
 */
package com.example.medicineclient.bean;

public class FeedbackListDetailsBean {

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

    /**
     * Setters come before getters, and each setter needs this. because its parameter has the same
     * name as the field.
     */
    public static class DataEntity {
        private String ReplyName;
        private String ReplyContent;
        private String Content;
        private String CreateTime;
        private String Title;
        private String MessageType;
        private String Name;
        /**
         * CreateTime and ReplyTime are both plain Strings, so comparing them compares text, not
         * times.
         */
        private String ReplyTime;
        public void setReplyName(String ReplyName) {
            this.ReplyName = ReplyName;
        }
        public void setReplyContent(String ReplyContent) {
            this.ReplyContent = ReplyContent;
        }
        public void setContent(String Content) {
            this.Content = Content;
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
        public void setName(String Name) {
            this.Name = Name;
        }
        public void setReplyTime(String ReplyTime) {
            this.ReplyTime = ReplyTime;
        }
        public String getReplyName() {
            return ReplyName;
        }
        public String getReplyContent() {
            return ReplyContent;
        }
        public String getContent() {
            return Content;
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
        public String getName() {
            return Name;
        }
        public String getReplyTime() {
            return ReplyTime;
        }
    }
}
