/*
 * Data holder for the order-filling reply. Code and Error sit at the top level, and a DataBean
 * carries contact and address details, two amounts, item rows, coupons and payment options. Item
 * rows are Parcelable so they can travel to another screen in an Intent. Each coupon carries both
 * a Select flag and a Display state, which this class keeps as independent fields. Lists left
 * unset are null, not empty.
 */
package com.example.medicineclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 填写订单：ConfirmOrder的回复（药品、联系信息、可用优惠券、支付方式）
 */
public class ConfirmOrderBean {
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

    /**
     * Contact, ZipCode and Email Strings are stored as received; nothing here checks them for null
     * or empty.
     */
    public static class DataBean {
        private String Company;
        private String Contacter;
        private String Mobile;
        private String Address;
        private String ZipCode;
        private String Email;
        /**
         * These are doubles, so sums can show binary rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004; format values before display.
         */
        private double Amount;
        private double PostageAmount;
        private List<ListBean> List;
        private List<CouponListBean> CouponList;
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

        public List<CouponListBean> getCouponList() {
            return CouponList;
        }

        public void setCouponList(List<CouponListBean> CouponList) {
            this.CouponList = CouponList;
        }

        public List<PaymentListBean> getPaymentList() {
            return PaymentList;
        }

        public void setPaymentList(List<PaymentListBean> PaymentList) {
            this.PaymentList = PaymentList;
        }

        /**
         * 药品行；可放进Intent（Parcelable）
         */
        public static class ListBean implements Parcelable {
            private String Image;
            private String Ypmc;
            private String Cdmc;
            private String Gg;
            private String Yxq;
            private String Ph;
            /**
             * Sl is the only int and Dj the only double, written with writeInt and writeDouble;
             * the other six fields are Strings.
             */
            private int Sl;
            private double Dj;

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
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

            public String getPh() {
                return Ph;
            }

            public void setPh(String Ph) {
                this.Ph = Ph;
            }

            public int getSl() {
                return Sl;
            }

            public void setSl(int Sl) {
                this.Sl = Sl;
            }

            public double getDj() {
                return Dj;
            }

            public void setDj(double Dj) {
                this.Dj = Dj;
            }

            public ListBean() {
            }

            /**
             * Reads six Strings, then Sl as an int, then Dj as a double, exactly as writeToParcel
             * writes them. Any change in order or type shifts every following field.
             */
            protected ListBean(Parcel in) {
                Image = in.readString();
                Ypmc = in.readString();
                Cdmc = in.readString();
                Gg = in.readString();
                Yxq = in.readString();
                Ph = in.readString();
                Sl = in.readInt();
                Dj = in.readDouble();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeString accepts null and readString returns it as null, so unset fields
                // survive the round trip.
                dest.writeString(Image);
                dest.writeString(Ypmc);
                dest.writeString(Cdmc);
                dest.writeString(Gg);
                dest.writeString(Yxq);
                dest.writeString(Ph);
                dest.writeInt(Sl);
                dest.writeDouble(Dj);
            }

            /**
             * Intent and Bundle extras rebuild rows through this public static CREATOR.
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
         * Display：1 选中，2 可选，3 不可选（同一供应商已选了别的）
         */
        public static class CouponListBean {
            private String Id;
            private int StockCode;
            /**
             * Condition and Discount are doubles here but Strings in CouponBean's rows, so values
             * moved between the two classes need converting.
             */
            private double Condition;
            private double Discount;
            private String Description;
            private String DisplayInfo;
            /**
             * Select is independent of Display; setting one does not change the other.
             */
            private boolean Select;
            private int Display;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public int getStockCode() {
                return StockCode;
            }

            public void setStockCode(int StockCode) {
                this.StockCode = StockCode;
            }

            public double getCondition() {
                return Condition;
            }

            public void setCondition(double Condition) {
                this.Condition = Condition;
            }

            public double getDiscount() {
                return Discount;
            }

            public void setDiscount(double Discount) {
                this.Discount = Discount;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public String getDisplayInfo() {
                return DisplayInfo;
            }

            public void setDisplayInfo(String DisplayInfo) {
                this.DisplayInfo = DisplayInfo;
            }

            public boolean isSelect() {
                return Select;
            }

            public void setSelect(boolean Select) {
                this.Select = Select;
            }

            /**
             * Despite the is prefix, this returns the int Display state, not a boolean. Compare it
             * with numbers, e.g. isDisplay() == 1 for a selected coupon per the class note.
             */
            public int isDisplay() {
                return Display;
            }

            public void setDisplay(int Display) {
                this.Display = Display;
            }
        }

        /**
         * This is a separate class from ConfirmGroupOrderBean's PaymentListBean, so the two are
         * not interchangeable even with the same fields.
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
