/*
 * Models one paged group-buy order response. Code and an Object-typed Error wrap a DataBean that
 * pairs the paging numbers Count, CurrentPage and PageSize with a List of ListBean rows. Each
 * ListBean is a flat record of drug descriptors, order and status codes, quantities and an amount.
 * Nothing here validates or derives values: every field is plain storage with a getter and setter,
 * and unset fields keep the Java defaults of 0, 0.0 or null.
 */
package com.example.medicineclient.bean;

import java.util.List;

/**
 * 药品开团
 */
public class TuanOrderListBean {

    private int Code;
    private DataBean Data;
    /**
     * Error is an Object here, unlike UserInfoBean and ShoppingCartListBean where it is a String.
     * It must be type-checked before it is used as text.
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
     * Count, CurrentPage and PageSize are stored as given and are never checked against
     * List.size(). PageSize defaults to 0, so any page arithmetic, such as dividing Count by
     * PageSize, must guard against zero.
     */
    public static class DataBean {

        private int Count;
        private int CurrentPage;
        private int PageSize;
        private List<ListBean> List;

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public int getCurrentPage() {
            return CurrentPage;
        }

        public void setCurrentPage(int CurrentPage) {
            this.CurrentPage = CurrentPage;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {

            private int Id;
            private String Ypmc;
            private String Cdmc;
            private String Gg;
            private String Yxq;
            /**
             * ImageUrls is a single String rather than a list like ThirDrugImgUriBean's data, so
             * splitting it into several values is left to the caller.
             */
            private String ImageUrls;
            private int OrderId;
            /**
             * GroupBuyDrugStatus, BaseProcess and OrderStatus are raw int codes. This class
             * defines no constants for them, so their meaning lives with the code that sets and
             * reads them.
             */
            private int GroupBuyDrugStatus;
            private int BaseProcess;
            /**
             * Num and TargetNum are independent ints, with no check that one stays within the
             * other.
             */
            private int Num;
            /**
             * Amount is a double, so summing many amounts can collect binary rounding error.
             * Values should be rounded or formatted before display.
             */
            private double Amount;
            private int OrderStatus;
            private int TargetNum;
            /**
             * EndDate is kept as an unparsed String, so comparing dates requires parsing it first.
             */
            private String EndDate;
            private String Ph;
            private String Dw;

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

            public String getYxq() {
                return Yxq;
            }

            public void setYxq(String Yxq) {
                this.Yxq = Yxq;
            }

            public String getImageUrls() {
                return ImageUrls;
            }

            public void setImageUrls(String ImageUrls) {
                this.ImageUrls = ImageUrls;
            }

            public int getOrderId() {
                return OrderId;
            }

            public void setOrderId(int OrderId) {
                this.OrderId = OrderId;
            }

            public int getGroupBuyDrugStatus() {
                return GroupBuyDrugStatus;
            }

            public void setGroupBuyDrugStatus(int GroupBuyDrugStatus) {
                this.GroupBuyDrugStatus = GroupBuyDrugStatus;
            }

            public int getBaseProcess() {
                return BaseProcess;
            }

            public void setBaseProcess(int BaseProcess) {
                this.BaseProcess = BaseProcess;
            }

            public int getNum() {
                return Num;
            }

            public void setNum(int Num) {
                this.Num = Num;
            }

            public double getAmount() {
                return Amount;
            }

            public void setAmount(double Amount) {
                this.Amount = Amount;
            }

            public int getOrderStatus() {
                return OrderStatus;
            }

            public void setOrderStatus(int OrderStatus) {
                this.OrderStatus = OrderStatus;
            }

            public int getTargetNum() {
                return TargetNum;
            }

            public void setTargetNum(int TargetNum) {
                this.TargetNum = TargetNum;
            }

            public String getEndDate() {
                return EndDate;
            }

            public void setEndDate(String EndDate) {
                this.EndDate = EndDate;
            }

            public String getPh() {
                return Ph;
            }

            public void setPh(String Ph) {
                this.Ph = Ph;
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
