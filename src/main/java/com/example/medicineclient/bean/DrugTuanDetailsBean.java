/*
 * Holds a details response for one item that carries target and progress counts plus an end time,
 * made of a status Code, an Object Error and one DataBean. The DataBean holds names, quantities,
 * texts and an ImgList of index/image pairs. Only EndDateTime is a boxed Long; every other number
 * is a primitive int, and Price and LogFee are Strings. Nothing here computes progress, parses
 * prices or orders images; the classes just hold what they are given.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class DrugTuanDetailsBean {

    private int    Code;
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

        private int    Id;
        private String Ypmc;
        private String Cdmc;
        private String Dw;
        private String Yxq;
        /**
         * Price is a String, so any arithmetic needs it parsed first, and a null or non-numeric
         * value fails at that point, not here.
         */
        private String Price;
        /**
         * Count, TargetNum, BaseProcess, MinLimit and Step are independent ints that start at 0.
         * No code here relates them, so for example Count is never checked against TargetNum or
         * MinLimit, and Step is never checked to be positive.
         */
        private int    Count;
        private String Description;
        /**
         * EndDate as a String and EndDateTime as a Long are stored separately, and neither is
         * derived from the other or kept consistent with it.
         */
        private String EndDate;
        private int    TargetNum;
        private int    BaseProcess;
        private int    MinLimit;
        private int    Step;
        private int    Status;
        private String Gg;
        private String Ph;
        private String Pzwh;
        /**
         * LogFee is a String like Price, so it also needs parsing before it can be used as a
         * number.
         */
        private String  LogFee;
        private int    Bz;
        private String   Fhsj;
        private String   Dgdk;
        private String   Ctgz;
        private List<ImgListBean> ImgList;
        /**
         * EndDateTime is a boxed Long that stays null until set, so unboxing it to long, for
         * example when comparing it with a number, throws NullPointerException.
         */
        private Long EndDateTime;

        public Long getEndDateTime() {
            return EndDateTime;
        }

        public void setEndDateTime(Long endDateTime) {
            EndDateTime = endDateTime;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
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

        public String getPh() {
            return Ph;
        }

        public void setPh(String Ph) {
            this.Ph = Ph;
        }

        public String getPzwh() {
            return Pzwh;
        }

        public void setPzwh(String Pzwh) {
            this.Pzwh = Pzwh;
        }

        public String getDw() {
            return Dw;
        }

        public void setDw(String Dw) {
            this.Dw = Dw;
        }

        public String getYxq() {
            return Yxq;
        }

        public void setYxq(String Yxq) {
            this.Yxq = Yxq;
        }

        public int getBz() {
            return Bz;
        }

        public void setBz(int Bz) {
            this.Bz = Bz;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getLogFee() {
            return LogFee;
        }

        public void setLogFee(String LogFee) {
            this.LogFee = LogFee;
        }

        public int getTargetNum() {
            return TargetNum;
        }

        public void setTargetNum(int TargetNum) {
            this.TargetNum = TargetNum;
        }

        public int getBaseProcess() {
            return BaseProcess;
        }

        public void setBaseProcess(int BaseProcess) {
            this.BaseProcess = BaseProcess;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public int getMinLimit() {
            return MinLimit;
        }

        public void setMinLimit(int MinLimit) {
            this.MinLimit = MinLimit;
        }

        public int getStep() {
            return Step;
        }

        public void setStep(int Step) {
            this.Step = Step;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getFhsj() {
            return Fhsj;
        }

        public void setFhsj(String Fhsj) {
            this.Fhsj = Fhsj;
        }

        public String getDgdk() {
            return Dgdk;
        }

        public void setDgdk(String Dgdk) {
            this.Dgdk = Dgdk;
        }

        public String getCtgz() {
            return Ctgz;
        }

        public void setCtgz(String Ctgz) {
            this.Ctgz = Ctgz;
        }

        /**
         * Returns the stored list reference, or null if setImgList was never called.
         */
        public List<ImgListBean> getImgList() {
            return ImgList;
        }

        public void setImgList(List<ImgListBean> ImgList) {
            this.ImgList = ImgList;
        }

        /**
         * Pairs an index with an img string. ImgList keeps whatever order it was given in, and
         * nothing here sorts entries by index or checks that indexes are unique.
         */
        public static class ImgListBean {

            /**
             * These two fields are lowercase, unlike the capitalized fields around them, and their
             * accessors use the usual JavaBeans names index and img.
             */
            private int index;
            private String  img;

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

        }
    }
}
