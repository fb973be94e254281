/*
 * Holds a response with an integer code, an error string and a data object whose list carries one
 * entry per item. Only the list entries are Parcelable, so a single ListEntity can be written into
 * an Android Parcel and rebuilt from it, while the outer wrapper and DataEntity cannot. Parceling
 * relies on writeToParcel and the Parcel constructor handling the twelve entry fields in one fixed
 * order. All other members only store and return field values as they were set.
 */
package com.example.medicineclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PurchaseHistoryBean {

    /**
     * Data : {"List":[{"XKC":"string","Ypmc":"string","Cdmc":"string","Gg":"string","Image":"string","Ck":0,"Sl":0,"Dj":0,"BuyDate":"string","Rise":0}]}
     * Error : string
     */

    private int Code;
    /**
     * Null on a new object until setData is called, so callers of getData must handle a missing
     * data block.
     */
    private DataEntity Data;
    private String Error;

    public PurchaseHistoryBean() {
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getError() {
        return Error;
    }

    public DataEntity getData() {
        return Data;
    }

    public static class DataEntity {
        /**
         * The field name matches the "List" key in the sample above; it is null until set, and
         * getList returns the same list reference that was stored.
         */
        private List<ListEntity> List;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public static class ListEntity implements Parcelable{
            /**
             * XKC : string
             * Ypmc : string
             * Cdmc : string
             * Gg : string
             * Image : string
             * Ck : 0
             * Sl : 0
             * Dj : 0
             * BuyDate : string
             * Rise : 0
             */

            private String XKC;
            private String Ypmc;
            private String Cdmc;
            private String Gg;
            private String Image;
            private int Ck;
            private int Sl;
            /**
             * Dj is a float here, while the QixieDrugBean entry holds its Dj as a double.
             */
            private float Dj;
            /**
             * XDJ and HaveKc do not appear in the sample above, yet they are parceled like the
             * rest; until set they hold 0.0 and 0.
             */
            private float XDJ;
            private String BuyDate;
            private int Rise;
            private int HaveKc;

            public ListEntity() {
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them: five strings, two ints,
             * two floats, one string, then two ints. Changing one side without the other shifts
             * every later value; for example, swapping the Dj and XDJ reads would silently
             * exchange the two float values.
             */
            protected ListEntity(Parcel in) {
                XKC = in.readString();
                Ypmc = in.readString();
                Cdmc = in.readString();
                Gg = in.readString();
                Image = in.readString();
                Ck = in.readInt();
                Sl = in.readInt();
                Dj = in.readFloat();
                XDJ = in.readFloat();
                BuyDate = in.readString();
                Rise = in.readInt();
                HaveKc = in.readInt();
            }

            /**
             * Any field added to this class must be written here and read in the Parcel
             * constructor at the same position, or instances rebuilt from a Parcel will hold wrong
             * values.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(XKC);
                dest.writeString(Ypmc);
                dest.writeString(Cdmc);
                dest.writeString(Gg);
                dest.writeString(Image);
                dest.writeInt(Ck);
                dest.writeInt(Sl);
                dest.writeFloat(Dj);
                dest.writeFloat(XDJ);
                dest.writeString(BuyDate);
                dest.writeInt(Rise);
                dest.writeInt(HaveKc);
            }

            /**
             * Returns 0 because no field is a file descriptor, so the Parcel needs no special
             * content flags.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this static CREATOR field to unparcel a ListEntity.
             * createFromParcel delegates to the Parcel constructor, and newArray returns an array
             * of the requested size filled with nulls.
             */
            public static final Creator<ListEntity> CREATOR = new Creator<ListEntity>() {
                @Override
                public ListEntity createFromParcel(Parcel in) {
                    return new ListEntity(in);
                }

                @Override
                public ListEntity[] newArray(int size) {
                    return new ListEntity[size];
                }
            };

            public String getXKC() {
                return XKC;
            }

            public void setXKC(String XKC) {
                this.XKC = XKC;
            }

            public float getXDJ() {
                return XDJ;
            }

            public void setXDJ(float XDJ) {
                this.XDJ = XDJ;
            }

            public int getHaveKc() {
                return HaveKc;
            }

            public void setHaveKc(int haveKc) {
                HaveKc = haveKc;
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

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public int getCk() {
                return Ck;
            }

            public void setCk(int Ck) {
                this.Ck = Ck;
            }

            public int getSl() {
                return Sl;
            }

            public void setSl(int Sl) {
                this.Sl = Sl;
            }

            public float getDj() {
                return Dj;
            }

            public void setDj(float Dj) {
                this.Dj = Dj;
            }

            public String getBuyDate() {
                return BuyDate;
            }

            public void setBuyDate(String BuyDate) {
                this.BuyDate = BuyDate;
            }

            public int getRise() {
                return Rise;
            }

            public void setRise(int Rise) {
                this.Rise = Rise;
            }
        }
    }
}
