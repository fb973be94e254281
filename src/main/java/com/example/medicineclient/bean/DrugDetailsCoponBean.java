/*
 * Holds a coupon list response made of a status Code, an Object Error and a DataBean whose List
 * holds ListBean entries. Each entry carries a Condition and a Discount amount along with ids, a
 * state and text fields. The classes only store and return values; no method compares Condition
 * with an amount, applies Discount or filters by CouponState.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class DrugDetailsCoponBean {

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
        /**
         * List stays null until setList runs, and setList stores the given reference without
         * copying it.
         */
        private List<ListBean> List;
        public List<ListBean> getList() {
            return List;
        }
        public void setList(List<ListBean> list) {
            List = list;
        }
        public static class ListBean {
            /**
             * Condition and Discount are plain doubles; nothing here checks that either is
             * non-negative or that Discount is below Condition.
             */
            private double Condition;
            private int    CouponId;
            /**
             * CouponState is a plain int with no set of allowed values defined here, and it reads
             * 0 until set.
             */
            private int CouponState;
            private String Description;
            private double Discount;
            private String FirstName;
            private int    StockCode;
            public String getFirstName() {
                return FirstName;
            }
            public void setFirstName(String firstName) {
                FirstName = firstName;
            }
            public int getCouponState() {
                return CouponState;
            }
            public void setCouponState(int couponState) {
                CouponState = couponState;
            }
            public int getStockCode() {
                return StockCode;
            }
            public void setStockCode(int stockCode) {
                StockCode = stockCode;
            }
            public int getCouponId() {
                return CouponId;
            }
            public void setCouponId(int couponId) {
                CouponId = couponId;
            }
            public double getCondition() {
                return Condition;
            }
            public void setCondition(double condition) {
                Condition = condition;
            }

            public double getDiscount() {
                return Discount;
            }
            public void setDiscount(double discount) {
                Discount = discount;
            }
            public String getDescription() {
                return Description;
            }
            public void setDescription(String description) {
                Description = description;
            }
        }
    }
}
