/*
 * Describes one order-detail response as nested holders. The outer object carries Code, an untyped
 * Error and a DataBean. DataBean groups an OrderInfoBean with totals and status, a
 * ContacterInfoBean with contact fields, two display flags, a note, a Count and a List of ListBean
 * lines. Data only flows in through setters and out through getters, and no method computes,
 * validates or copies anything, so every list and nested object handed out is the one stored.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class OrderDerdetailBean {
    private int Code;
    private DataBean Data;
    /**
     * Error is typed Object rather than String, so whatever value was set comes back as is, and
     * callers must check its runtime type before treating it as text.
     */
    private Object Error;
    public int getCode() {
        return Code;
    }
    public void setCode(int code) {
        Code = code;
    }
    public DataBean getData() {
        return Data;
    }
    public void setData(DataBean data) {
        Data = data;
    }

    public Object getError() {
        return Error;
    }

    public void setError(Object error) {
        Error = error;
    }
    /**
     * Every reference member here defaults to null, Count to 0 and both flags to false until set,
     * so code reading OrderInfo, ContacterInfo or List must handle null before dereferencing.
     */
    public static class DataBean {


        private OrderInfoBean OrderInfo;
        private boolean IsDisPlay;
        private boolean IsPayDisPlay;
        private String NoPayRemark;
        /**
         * Count is stored independently of List; nothing here keeps it equal to the list size, so
         * the two can disagree.
         */
        private int Count;
        private ContacterInfoBean ContacterInfo;
        private List<ListBean> List;

        public OrderInfoBean getOrderInfo() {
            return OrderInfo;
        }

        public void setOrderInfo(OrderInfoBean OrderInfo) {
            this.OrderInfo = OrderInfo;
        }

        /**
         * The boolean getters follow the is-plus-property-name pattern, and because the property
         * already starts with Is this gives isIsDisPlay and isIsPayDisPlay; renaming either the
         * field or the method breaks that pairing for bean-style introspection.
         */
        public boolean isIsDisPlay() {
            return IsDisPlay;
        }

        public void setIsDisPlay(boolean IsDisPlay) {
            this.IsDisPlay = IsDisPlay;
        }

        public boolean isIsPayDisPlay() {
            return IsPayDisPlay;
        }

        public void setIsPayDisPlay(boolean IsPayDisPlay) {
            this.IsPayDisPlay = IsPayDisPlay;
        }

        public String getNoPayRemark() {
            return NoPayRemark;
        }

        public void setNoPayRemark(String NoPayRemark) {
            this.NoPayRemark = NoPayRemark;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public ContacterInfoBean getContacterInfo() {
            return ContacterInfo;
        }

        public void setContacterInfo(ContacterInfoBean ContacterInfo) {
            this.ContacterInfo = ContacterInfo;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * OrderInfoBean holds the money figures for the order as doubles: Amount, PayAmount,
         * DiscountAmount, PostageAmount and ReturnAmount are kept separately, and no relation
         * between them is enforced or computed here.
         */
        public static class OrderInfoBean {
            private int OrderId;
            private String Supplier;
            private String BuyTime;
            /**
             * Status and StatusColor are both free text set from outside; nothing here ties a
             * colour value to a status.
             */
            private String Status;
            private String StatusColor;
            /**
             * Because these amounts are binary doubles, they may not hold decimal cents exactly;
             * for example, 0.1 plus 0.2 gives 0.30000000000000004, so format or round them before
             * display or comparison.
             */
            private double Amount;
            private double PayAmount;
            private double DiscountAmount;
            private double PostageAmount;
            private double ReturnAmount;
            private String PayStatus;
            private boolean IsTake;
            private String Remark;
            private List<String> ExpressNumberList;//物流号
            /**
             * The Dzfp accessors sit above their field, which Java allows; like ExpressNumberList,
             * Dzfp is null when never set, and the getter returns the stored list itself.
             */
            public List<String> getDzfp() {
                return Dzfp;
            }

            public void setDzfp(List<String> dzfp) {
                Dzfp = dzfp;
            }

            private List<String> Dzfp;
            public double getDiscountAmount() {
                return DiscountAmount;
            }

            public void setDiscountAmount(double DiscountAmount) {
                this.DiscountAmount = DiscountAmount;
            }

            public double getPostageAmount() {
                return PostageAmount;
            }

            public void setPostageAmount(double PostageAmount) {
                this.PostageAmount = PostageAmount;
            }

            public double getReturnAmount() {
                return ReturnAmount;
            }

            public void setReturnAmount(double returnAmount) {
                ReturnAmount = returnAmount;
            }

            public String getPayStatus() {
                return PayStatus;
            }

            public void setPayStatus(String payStatus) {
                PayStatus = payStatus;
            }


            public int getOrderId() {
                return OrderId;
            }

            public void setOrderId(int OrderId) {
                this.OrderId = OrderId;
            }

            public String getSupplier() {
                return Supplier;
            }

            public void setSupplier(String Supplier) {
                this.Supplier = Supplier;
            }

            public String getBuyTime() {
                return BuyTime;
            }

            public void setBuyTime(String BuyTime) {
                this.BuyTime = BuyTime;
            }

            public String getStatus() {
                return Status;
            }

            public void setStatus(String Status) {
                this.Status = Status;
            }

            public String getStatusColor() {
                return StatusColor;
            }

            public void setStatusColor(String StatusColor) {
                this.StatusColor = StatusColor;
            }

            public double getAmount() {
                return Amount;
            }

            public void setAmount(double Amount) {
                this.Amount = Amount;
            }

            public double getPayAmount() {
                return PayAmount;
            }

            public void setPayAmount(double PayAmount) {
                this.PayAmount = PayAmount;
            }

            public boolean isIsTake() {
                return IsTake;
            }

            public void setIsTake(boolean IsTake) {
                this.IsTake = IsTake;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public List<String> getExpressNumberList() {
                return ExpressNumberList;
            }

            public void setExpressNumberList(List<String> expressNumberList) {
                ExpressNumberList = expressNumberList;
            }
        }

        /**
         * ContacterInfoBean keeps seven independent String fields for the order contact; each
         * getter and setter mirrors its field name exactly, so a rename must change the field and
         * both accessors together.
         */
        public static class ContacterInfoBean {
            private String Comnapy;
            private String Contacter;
            private String Mobile;
            private String Address;
            private String ZipCode;
            private String Email;
            private String Remark;

            public String getComnapy() {
                return Comnapy;
            }

            public void setComnapy(String Comnapy) {
                this.Comnapy = Comnapy;
            }

            public String getContacter() {
                return Contacter;
            }

            public void setContacter(String Contacter) {
                this.Contacter = Contacter;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public String getZipCode() {
                return ZipCode;
            }

            public void setZipCode(String ZipCode) {
                this.ZipCode = ZipCode;
            }

            public String getEmail() {
                return Email;
            }

            public void setEmail(String Email) {
                this.Email = Email;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }
        }

        /**
         * ListBean is one line of the order, with Ypmc, an Image string and a Price held as a
         * float; a float has fewer significant digits than the double amounts in OrderInfoBean, so
         * summing the two widens the float to double with its rounding already applied.
         */
        public static class ListBean {
            private String Ypmc;
            private float Price;
            private String Image;

            public float getPrice() {
                return Price;
            }

            public void setPrice(float price) {
                Price = price;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }
        }
    }
}
