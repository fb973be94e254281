/*
 * Data holder for the group-purchase order reply. Code and Error sit at the top level, and a
 * DataBean carries contact details, the two amounts, item rows and payment options. Only ListBean
 * is Parcelable, so item rows can be put into an Intent or Bundle while the rest of the reply
 * cannot. Unset lists stay null rather than empty, so callers must check them before iterating.
 */
package com.example.medicineclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 团购下单：ConfirmGroupOrder的回复
 */
public class ConfirmGroupOrderBean {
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
        private String Company;
        private String Contacter;
        private String Mobile;
        private String Address;
        /**
         * Amount and PostageAmount are kept apart; nothing in this class adds them together.
         */
        private double Amount;
        private double PostageAmount;
        /**
         * A field named List does not clash with the type java.util.List because Java keeps field
         * and type names in separate namespaces.
         */
        private List<ListBean> List;
        private List<PaymentListBean> PaymentList;

        public String getCompany() {
            return Company;
        }

        public void setCompany(String Company) {
            this.Company = Company;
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

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public double getPostageAmount() {
            return PostageAmount;
        }

        public void setPostageAmount(double PostageAmount) {
            this.PostageAmount = PostageAmount;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public List<PaymentListBean> getPaymentList() {
            return PaymentList;
        }

        public void setPaymentList(List<PaymentListBean> PaymentList) {
            this.PaymentList = PaymentList;
        }

        /**
         * Item row holding ImageUrls, Ypmc and Price, all Strings; Price is text here, so any
         * arithmetic needs parsing first.
         */
        public static class ListBean implements Parcelable {
            private String ImageUrls;
            private String Ypmc;
            private String Price;

            public String getImageUrls() {
                return ImageUrls;
            }

            public void setImageUrls(String ImageUrls) {
                this.ImageUrls = ImageUrls;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String Price) {
                this.Price = Price;
            }

            public ListBean() {
            }

            /**
             * Reads in the same order writeToParcel writes: ImageUrls, Ypmc, Price. Adding a field
             * means changing both methods in step, or later fields shift.
             */
            protected ListBean(Parcel in) {
                ImageUrls = in.readString();
                Ypmc = in.readString();
                Price = in.readString();
            }

            @Override
            public int describeContents() {
                // The row holds no file descriptors, hence 0.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(ImageUrls);
                dest.writeString(Ypmc);
                dest.writeString(Price);
            }

            /**
             * Parcel rebuilds single rows and arrays of rows through this static CREATOR.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };
        }

        /**
         * A Text and Code pair, both Strings; this is a separate class from ConfirmOrderBean's
         * PaymentListBean even though its shape is the same.
         */
        public static class PaymentListBean {
            private String Text;
            private String Code;

            public String getText() {
                return Text;
            }

            public void setText(String Text) {
                this.Text = Text;
            }

            public String getCode() {
                return Code;
            }

            public void setCode(String Code) {
                this.Code = Code;
            }
        }
    }
}
