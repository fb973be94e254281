/*
 * Data holder for the my-coupons reply. Code and Error sit at the top level, and a DataBean
 * carries three counters and the coupon rows. The counters are separate fields from List, and
 * nothing here derives them from the rows, so they need not equal the number of rows returned. An
 * unset List stays null, not empty.
 */
package com.example.medicineclient.bean;

import java.util.List;

/**
 * 我的优惠券
 */
public class CouponBean {
    private int Code;
    private String Error;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getError() {
        return Error;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * These three counters are read independently of each other; unset ones read as 0.
         */
        private int CouUseNum;
        private int CouNoUseNum;
        private int CouOverdueNum;
        private List<ListBean> List;

        public int getCouUseNum() {
            return CouUseNum;
        }

        public void setCouUseNum(int CouUseNum) {
            this.CouUseNum = CouUseNum;
        }

        public int getCouNoUseNum() {
            return CouNoUseNum;
        }

        public void setCouNoUseNum(int CouNoUseNum) {
            this.CouNoUseNum = CouNoUseNum;
        }

        public int getCouOverdueNum() {
            return CouOverdueNum;
        }

        public void setCouOverdueNum(int CouOverdueNum) {
            this.CouOverdueNum = CouOverdueNum;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {
            private String CouponSource;
            private String Description;
            /**
             * Discount and Condition are Strings here, unlike the doubles in ConfirmOrderBean's
             * CouponListBean. Double.parseDouble throws NumberFormatException on empty or
             * non-numeric text, so parse with care before any arithmetic.
             */
            private String Discount;
            private String Condition;
            /**
             * BeginDate and EndDate are kept as received strings; no date parsing or comparison
             * happens in this class.
             */
            private String BeginDate;
            private String EndDate;
            /**
             * StockCode is an int, as in ConfirmOrderBean's CouponListBean.
             */
            private int StockCode;
            /**
             * CouponState is a String, so it must be compared as text rather than as a number.
             */
            private String CouponState;

            public String getCouponSource() {
                return CouponSource;
            }

            public void setCouponSource(String CouponSource) {
                this.CouponSource = CouponSource;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public String getDiscount() {
                return Discount;
            }

            public void setDiscount(String Discount) {
                this.Discount = Discount;
            }

            public String getCondition() {
                return Condition;
            }

            public void setCondition(String Condition) {
                this.Condition = Condition;
            }

            public String getBeginDate() {
                return BeginDate;
            }

            public void setBeginDate(String BeginDate) {
                this.BeginDate = BeginDate;
            }

            public String getEndDate() {
                return EndDate;
            }

            public void setEndDate(String EndDate) {
                this.EndDate = EndDate;
            }

            public int getStockCode() {
                return StockCode;
            }

            public void setStockCode(int StockCode) {
                this.StockCode = StockCode;
            }

            public String getCouponState() {
                return CouponState;
            }

            public void setCouponState(String CouponState) {
                this.CouponState = CouponState;
            }
        }
    }
}
