/*
 * Holds a list response made of a status Code, an Error value and a Data body. The body carries
 * two string lists, CdList and GgList, and a List of ListBean records. The classes only store what
 * is set on them and return it; nothing here fetches, validates or copies the lists, so a caller
 * keeps sharing the List instances it passed in. The one method with logic is
 * ListBean.getMinBuyNum, which fills an unset minimum from Zbz or Bz depending on Ck and writes
 * the result back into the field. Its answer therefore depends on the state at the first call that
 * finds the field at zero.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class DrugClassifgBean {

    /**
     * Code starts at 0 and Error at null until set, and nothing here ties one to the other, so
     * each has to be read on its own.
     */
    private int Code;
    private DataBean Data;
    /**
     * Error is typed Object, so any value set is kept as it is, and the reader must inspect or
     * cast it.
     */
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
     * All three lists stay null until their setters run, so a reader has to handle null as well as
     * an empty list.
     */
    public static class DataBean {

        private List<String> CdList;
        private List<String>   GgList;
        /**
         * A field named List does not hide the java.util.List type, because Java keeps field names
         * and type names apart, so List<ListBean> in this class still means java.util.List.
         */
        private List<ListBean> List;

        public List<String> getCdList() {
            return CdList;
        }

        public void setCdList(List<String> CdList) {
            this.CdList = CdList;
        }

        public List<String> getGgList() {
            return GgList;
        }

        public void setGgList(List<String> GgList) {
            this.GgList = GgList;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Numeric fields start at 0, booleans at false and Strings at null until set, so a stored
         * 0 cannot be told apart from a value never supplied; getMinBuyNum relies on exactly that.
         */
        public static class ListBean {

            private String ActivityInfo;
            private int    Bz;
            private String Cdmc;
            private String CheckText;
            private int    Ck;
            private double DiscountPrice;
            private double Dj;
            private String DrugId;
            private String DrugNum;
            private String Dw;
            private String Gg;
            private String Ident;
            private String Image;
            /**
             * IsFromQx and IsHaveZsm are ints, not booleans, and their accessors pass the raw
             * number through unchanged.
             */
            private int IsFromQx;
            private int IsHaveZsm;
            private boolean IsNearly;
            private int KcSl;
            private int Lb;
            private double Lsj;
            private int MinBuyNum;
            private int Num;
            private int PageCount;
            private String Ph;
            private String Pzwh;
            private String SourceCompany;
            private String StockId;
            private int WxProDis;
            private String WxProIntroUrl;
            private int Yb;
            private String Ypmc;
            private String Yxq;
            private int Zbz;
            /**
             * isHasWxPro is the only field here that starts with a lowercase letter; its accessors
             * are isIsHasWxPro and setIsHasWxPro.
             */
            private boolean isHasWxPro;

            public String getCheckText() {
                return CheckText;
            }

            public void setCheckText(String checkText) {
                CheckText = checkText;
            }

            public double getDiscountPrice() {
                return DiscountPrice;
            }

            public void setDiscountPrice(double discountPrice) {
                DiscountPrice = discountPrice;
            }

            public int getYb() {
                return Yb;
            }

            public void setYb(int yb) {
                Yb = yb;
            }


            public String getIdent() {
                return Ident;
            }

            public void setIdent(String ident) {
                Ident = ident;
            }

            /**
             * Returns the same number as getKcSl: res starts at 0 and is then overwritten with
             * KcSl.
             */
            public int getKcSlWithInt() {
                int res = 0;
                try {
                    res = KcSl;
                } catch (Exception e) {

                }
                return res;
            }

            public String getDrugId() {
                return DrugId;
            }

            public void setDrugId(String drugId) {
                DrugId = drugId;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public void setYpmc(String ypmc) {
                Ypmc = ypmc;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public void setCdmc(String cdmc) {
                Cdmc = cdmc;
            }

            public String getGg() {
                return Gg;
            }

            public void setGg(String gg) {
                Gg = gg;
            }

            public String getPh() {
                return Ph;
            }

            public void setPh(String ph) {
                Ph = ph;
            }

            public String getPzwh() {
                return Pzwh;
            }

            public void setPzwh(String pzwh) {
                Pzwh = pzwh;
            }

            public int getKcSl() {
                return KcSl;
            }

            public void setKcSl(int kcSl) {
                KcSl = kcSl;
            }

            // Falls back to the package size selected by Ck when no minimum is set
            public int getMinBuyNum() {
                // The else-if pairs with the inner Ck test, so a nonzero MinBuyNum skips both
                // tests. For example, with MinBuyNum 0, Ck 0 and Zbz 10 it stores and returns 10,
                // Ck 1 with Bz 6 gives 6, and any other Ck leaves 0. Because the chosen value is
                // written into the field, later calls return it even if Ck, Zbz or Bz change
                // afterwards, while a fallback of 0 leaves the field at 0 and the test runs again
                // on the next call.
                if (MinBuyNum == 0)
                    if (Ck == 0)
                        MinBuyNum = Zbz;
                    else if (Ck == 1)
                        MinBuyNum = Bz;
                return MinBuyNum;
            }

            /**
             * Setting a nonzero value turns off the fallback in getMinBuyNum, and setting 0 turns
             * it back on.
             */
            public void setMinBuyNum(int minBuyNum) {
                MinBuyNum = minBuyNum;
            }

            public double getDj() {
                return Dj;
            }

            public void setDj(double dj) {
                Dj = dj;
            }

            public double getLsj() {
                return Lsj;
            }

            public void setLsj(double lsj) {
                Lsj = lsj;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String image) {
                Image = image;
            }

            public String getActivityInfo() {
                return ActivityInfo;
            }

            public void setActivityInfo(String activityInfo) {
                ActivityInfo = activityInfo;
            }

            public int getNum() {
                return Num;
            }

            public void setNum(int num) {
                Num = num;
            }

            public int getCk() {
                return Ck;
            }

            public void setCk(int ck) {
                Ck = ck;
            }

            public int getZbz() {
                return Zbz;
            }

            public void setZbz(int zbz) {
                Zbz = zbz;
            }

            public int getBz() {
                return Bz;
            }

            public void setBz(int bz) {
                Bz = bz;
            }

            public String getYxq() {
                return Yxq;
            }

            public void setYxq(String yxq) {
                Yxq = yxq;
            }

            /**
             * The getter is isNearly but the setter is setIsNearly. Tools that pair accessors by
             * JavaBeans naming therefore see two separate properties, nearly and isNearly.
             */
            public boolean isNearly() {
                return IsNearly;
            }
            public void setIsNearly(boolean isNearly) {
                IsNearly = isNearly;
            }
            public String getDw() {
                return Dw;
            }
            public void setDw(String dw) {
                Dw = dw;
            }
            public String getSourceCompany() {
                return SourceCompany;
            }
            public void setSourceCompany(String sourceCompany) {
                SourceCompany = sourceCompany;
            }
            public String getStockId() {
                return StockId;
            }
            public void setStockId(String stockId) {
                StockId = stockId;
            }
            public String getDrugNum() {
                return DrugNum;
            }
            public void setDrugNum(String drugNum) {
                DrugNum = drugNum;
            }
            public int getLb() {
                return Lb;
            }
            public void setLb(int lb) {
                Lb = lb;
            }
            /**
             * Under JavaBeans naming this pair maps to a property called isHasWxPro, not hasWxPro.
             */
            public boolean isIsHasWxPro() {
                return isHasWxPro;
            }
            public void setIsHasWxPro(boolean isHasWxPro) {
                this.isHasWxPro = isHasWxPro;
            }
            public int getWxProDis() {
                return WxProDis;
            }
            public void setWxProDis(int wxProDis) {
                WxProDis = wxProDis;
            }
            public String getWxProIntroUrl() {
                return WxProIntroUrl;
            }
            public void setWxProIntroUrl(String wxProIntroUrl) {
                WxProIntroUrl = wxProIntroUrl;
            }

            /**
             * PageCount is kept on each record rather than on DataBean, and nothing here keeps the
             * records' values equal to one another.
             */
            public int getPageCount() {
                return PageCount;
            }

            public void setPageCount(int pageCount) {
                PageCount = pageCount;
            }

            public int getIsFromQx() {
                return IsFromQx;
            }

            public void setIsFromQx(int isFromQx) {
                IsFromQx = isFromQx;
            }

            public int getIsHaveZsm() {
                return IsHaveZsm;
            }

            public void setIsHaveZsm(int isHaveZsm) {
                IsHaveZsm = isHaveZsm;
            }
        }
    }
}
