/*
 * Represents one page of an order list: Code and a String Error around a DataEntity that carries
 * PageSize, CurrentPage, a total Count and a List of ListEntity orders. Each ListEntity has an id,
 * a buy time, an item count, status text and colour, a postage figure, an Amount string and a
 * Details list of DetailsEntity items with a name and an image. Nothing is computed here, and all
 * values are stored as set.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class OrderListBean {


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
        /**
         * The paging ints read 0 when never set, so a caller dividing Count by PageSize to find
         * the number of pages must guard against a zero PageSize; for example, Count 45 with
         * PageSize 20 gives 3 pages by ceiling division.
         */
        private int PageSize;
        private List<ListEntity> List;
        private int Count;
        private int CurrentPage;

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public void setCurrentPage(int CurrentPage) {
            this.CurrentPage = CurrentPage;
        }

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public int getPageSize() {
            return PageSize;
        }

        public int getCurrentPage() {
            return CurrentPage;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public int getCount() {
            return Count;
        }

        public static class ListEntity {
            /**
             * Amount is a String while PostageAmount is a double, so adding postage to the amount
             * needs Amount parsed first, and that parse fails on null or non-numeric text.
             */
            private String Amount;
            private List<DetailsEntity> Details;
            private int OrderId;
            private String BuyTime;
            /**
             * This Count belongs to one order and is separate from DataEntity's Count; nothing
             * ties it to the size of Details.
             */
            private int Count;
            private String OrderStatus;
            private String OrderStatusColor;
            private double PostageAmount;

            public String getOrderStatus() {
                return OrderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                OrderStatus = orderStatus;
            }

            public String getOrderStatusColor() {
                return OrderStatusColor;
            }

            public void setOrderStatusColor(String orderStatusColor) {
                OrderStatusColor = orderStatusColor;
            }

            public double getPostageAmount() {
                return PostageAmount;
            }

            public void setPostageAmount(double postageAmount) {
                PostageAmount = postageAmount;
            }

            public void setAmount(String Amount) {
                this.Amount = Amount;
            }

            public void setDetails(List<DetailsEntity> Details) {
                this.Details = Details;
            }

            public void setOrderId(int OrderId) {
                this.OrderId = OrderId;
            }

            public void setBuyTime(String BuyTime) {
                this.BuyTime = BuyTime;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public String getAmount() {
                return Amount;
            }

            public List<DetailsEntity> getDetails() {
                return Details;
            }

            public int getOrderId() {
                return OrderId;
            }

            public String getBuyTime() {
                return BuyTime;
            }

            public int getCount() {
                return Count;
            }

            /**
             * DetailsEntity holds only a name and an image string per line; Details may be null or
             * empty, and getDetails returns the stored list itself.
             */
            public static class DetailsEntity {
                private String Ypmc;
                private String Image;

                public void setYpmc(String Ypmc) {
                    this.Ypmc = Ypmc;
                }

                public void setImage(String Image) {
                    this.Image = Image;
                }

                public String getYpmc() {
                    return Ypmc;
                }

                public String getImage() {
                    return Image;
                }
            }
        }
    }
}
