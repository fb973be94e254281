/*
 * Holds one response whose data part describes a single change record: a title, a money amount, a
 * numeric change id and a nested ChangeDrugsBean with the record's details. The outer Code, Data
 * and Error shell matches CdmcBean. No accessor in any of these classes checks or converts a
 * value. Unset primitives read as 0, 0.0 or false, and unset references as null.
 */
package com.example.medicineclient.bean;

public class ChangeDrugBean {

    /**
     * An int, so a response that never sets Code reads as 0 and cannot be told apart from one that
     * sets it to 0.
     */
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

    /**
     * ChangeDrugs is null until set, so code reading its fields must check it first even when
     * Title and Money are present.
     */
    public static class DataBean {

        private String Title;
        private ChangeDrugsBean ChangeDrugs;
        private int ChangeDrugsId;
        /**
         * Money is a double, so sums such as 0.1 + 0.2 come out as 0.30000000000000004; round
         * before comparing or showing amounts.
         */
        private double Money;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public ChangeDrugsBean getChangeDrugs() {
            return ChangeDrugs;
        }

        public void setChangeDrugs(ChangeDrugsBean ChangeDrugs) {
            this.ChangeDrugs = ChangeDrugs;
        }

        public int getChangeDrugsId() {
            return ChangeDrugsId;
        }

        public void setChangeDrugsId(int ChangeDrugsId) {
            this.ChangeDrugsId = ChangeDrugsId;
        }

        public double getMoney() {
            return Money;
        }

        public void setMoney(double Money) {
            this.Money = Money;
        }

        /**
         * Mixes ints, doubles, Strings and one boolean, and no field is derived from another, so
         * setting one never updates its partner.
         */
        public static class ChangeDrugsBean {

            private int Id;
            private int CUserId;
            private String CUserName;
            private String Company;
            /**
             * Kept as a raw String; nothing here parses or validates it.
             */
            private String InsertTime;
            private String Ypmc;
            private String Cdmc;
            private String Gg;
            /**
             * YPh begins a set of fields paired by a Y or N prefix and a shared suffix: YPh/NPh,
             * YYxq/NYxq, YDj/NDj, YCkId/NCkId, YXsj/NXsj and YDrugId/NDrugId. Both sides of each
             * pair have the same type, so the two sides can be compared directly.
             */
            private String YPh;
            private String YYxq;
            private double YDj;
            /**
             * Ids are not one type: Id and CUserId are ints, while YCkId, NCkId, YDrugId and
             * NDrugId are Strings and must be compared with equals, not ==.
             */
            private String YCkId;
            private double YXsj;
            private String NCkId;
            private String NPh;
            private String NYxq;
            private double NDj;
            private double NXsj;
            /**
             * Defaults to false when never set; its getter is isIsChange because the JavaBeans
             * is-prefix is added to the field name IsChange.
             */
            private boolean IsChange;
            private int AddType;
            /**
             * An int, so it holds whole numbers only and reads 0 when unset.
             */
            private int Sl;
            private String YDrugId;
            private String NDrugId;
            private String Dw;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getCUserId() {
                return CUserId;
            }

            public void setCUserId(int CUserId) {
                this.CUserId = CUserId;
            }

            public String getCUserName() {
                return CUserName;
            }

            public void setCUserName(String CUserName) {
                this.CUserName = CUserName;
            }

            public String getCompany() {
                return Company;
            }

            public void setCompany(String Company) {
                this.Company = Company;
            }

            public String getInsertTime() {
                return InsertTime;
            }

            public void setInsertTime(String InsertTime) {
                this.InsertTime = InsertTime;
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

            public String getYPh() {
                return YPh;
            }

            public void setYPh(String YPh) {
                this.YPh = YPh;
            }

            public String getYYxq() {
                return YYxq;
            }

            public void setYYxq(String YYxq) {
                this.YYxq = YYxq;
            }

            public double getYDj() {
                return YDj;
            }

            public void setYDj(double YDj) {
                this.YDj = YDj;
            }

            public String getYCkId() {
                return YCkId;
            }

            public void setYCkId(String YCkId) {
                this.YCkId = YCkId;
            }

            public double getYXsj() {
                return YXsj;
            }

            public void setYXsj(double YXsj) {
                this.YXsj = YXsj;
            }

            public String getNCkId() {
                return NCkId;
            }

            public void setNCkId(String NCkId) {
                this.NCkId = NCkId;
            }

            public String getNPh() {
                return NPh;
            }

            public void setNPh(String NPh) {
                this.NPh = NPh;
            }

            public String getNYxq() {
                return NYxq;
            }

            public void setNYxq(String NYxq) {
                this.NYxq = NYxq;
            }

            public double getNDj() {
                return NDj;
            }

            public void setNDj(double NDj) {
                this.NDj = NDj;
            }

            public double getNXsj() {
                return NXsj;
            }

            public void setNXsj(double NXsj) {
                this.NXsj = NXsj;
            }

            public boolean isIsChange() {
                return IsChange;
            }

            public void setIsChange(boolean IsChange) {
                this.IsChange = IsChange;
            }

            public int getAddType() {
                return AddType;
            }

            public void setAddType(int AddType) {
                this.AddType = AddType;
            }

            public int getSl() {
                return Sl;
            }

            public void setSl(int Sl) {
                this.Sl = Sl;
            }

            public String getYDrugId() {
                return YDrugId;
            }

            public void setYDrugId(String YDrugId) {
                this.YDrugId = YDrugId;
            }

            public String getNDrugId() {
                return NDrugId;
            }

            public void setNDrugId(String NDrugId) {
                this.NDrugId = NDrugId;
            }

            public String getDw() {
                return Dw;
            }

            public void setDw(String Dw) {
                this.Dw = Dw;
            }
        }
    }
}
