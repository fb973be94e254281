/*
 * Holds a Code, an Object-typed Error and a DataBean whose List holds ListBean entries, each with
 * CouponId, CouponState, StockCode, FirstName, Condition, Discount and Description. Every member
 * is a getter or setter over one field, and no method relates Condition to Discount or filters by
 * CouponState.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class GetConPonBean {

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
         * The field is named like java.util.List, but the type in the declaration still resolves
         * to the interface because Java separates variable and type names.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Condition and Discount are int here, while the ListBean in MerchantsInfoBean keeps
         * fields with the same names as double, so one type cannot be assigned to the other.
         */
        public static class ListBean {
            private String FirstName;

            public int getCouponState() {
                return CouponState;
            }

            public void setCouponState(int couponState) {
                CouponState = couponState;
            }

            /**
             * int fields such as CouponState and StockCode read 0 until set.
             */
            private int CouponState;

            private int StockCode;

            public int getStockCode() {
                return StockCode;
            }

            public void setStockCode(int stockCode) {
                StockCode = stockCode;
            }

            public String getCouponId() {
                return CouponId;
            }

            public void setCouponId(String CouponId) {
                this.CouponId = CouponId;
            }

            public int getCondition() {
                return Condition;
            }

            public void setCondition(int Condition) {
                this.Condition = Condition;
            }

            public int getDiscount() {
                return Discount;
            }

            public void setDiscount(int Discount) {
                this.Discount = Discount;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }


            public String getFirstName() {
                return FirstName;
            }

            public void setFirstName(String firstName) {
                FirstName = firstName;
            }

            private String CouponId;
            private int Condition;
            private int Discount;
            private String Description;

        }
    }
}
