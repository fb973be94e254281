/*
 * Holds a Code, an Error string and a DataEntity that gathers several lists of item records
 * together with IndexPageUrl, DqhmUrl, Title and Type. Only DataEntity implements Android's
 * Parcelable. It writes and reads just its four scalar fields in one fixed order, so the lists are
 * not carried across a Parcel. The nested item classes are plain field holders that share the
 * Ypmc, Image, Gg and Cdmc fields in different combinations, and some add fields such as
 * StockCode, Dj, Reason, Title or Link.
 */
package com.example.medicineclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeBean {

    private int Code;
    private DataEntity Data;
    private String Error;

    public void setError(String Error) {
        this.Error = Error;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getError() {
        return Error;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    /**
     * Parcelable lets an instance be written into an Android Parcel, for example inside an Intent
     * or Bundle. Only the scalar fields survive that trip, so the receiver gets null for every
     * list.
     */
    public static class DataEntity implements Parcelable {

        private String IndexPageUrl;
        /**
         * The list fields stay null until their setters run and are not parceled, so any code that
         * uses them should check for null.
         */
        private List<ADListEntity> AdImageList;
        private List<ZgListEntity> ZgList;
        private List<SelfListEntity> SelfList;
        private List<SeasonListEntity> SeasonList;
        private List<NewListEntity> NewList;

        public void setAdTextList(List<ChListEntity> adTextList) {
            AdTextList = adTextList;
        }

        private List<ChListEntity> AdTextList;

        /**
         * DqhmUrl, Title, Type and IndexPageUrl are the only fields that the Parcel methods below
         * handle.
         */
        private String DqhmUrl;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        private String Title;
        /**
         * Type is written with writeInt and reads 0 if it is never set.
         */
        private int Type;

        public List<ADListEntity> getAdImageList() {
            return AdImageList;
        }

        public void setAdImageList(List<ADListEntity> adImageList) {
            AdImageList = adImageList;
        }



        public void setZgList(List<ZgListEntity> zgList) {
            ZgList = zgList;
        }

        public void setSelfList(List<SelfListEntity> selfList) {
            SelfList = selfList;
        }

        public void setSeasonList(List<SeasonListEntity> seasonList) {
            SeasonList = seasonList;
        }

        public void setNewList(List<NewListEntity> newList) {
            NewList = newList;
        }

        public List<ZgListEntity> getZgList() {
            return ZgList;
        }

        public List<SelfListEntity> getSelfList() {
            return SelfList;
        }

        public List<SeasonListEntity> getSeasonList() {
            return SeasonList;
        }

        public List<NewListEntity> getNewList() {
            return NewList;
        }

        public List<ChListEntity> getAdTextList() {
            return AdTextList;
        }

        /**
         * This is the only setter for IndexPageUrl, and getIndexPageUrl below reads the same
         * field.
         */
        public void setIndexPageUrlt(String indexPageUrl) {
            IndexPageUrl = indexPageUrl;
        }

        public String getIndexPageUrl() {
            return IndexPageUrl;
        }

        /**
         * Declaring the Parcel constructor removes Java's default constructor, so this explicit
         * one keeps plain construction possible.
         */
        public DataEntity() {
        }

        /**
         * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them:
         * three strings, then one int. If either side is reordered, every value shifts; for
         * example, Title would land in DqhmUrl. The list fields are left null.
         */
        protected DataEntity(Parcel in) {
            IndexPageUrl = in.readString();
            DqhmUrl = in.readString();
            Title = in.readString();
            Type = in.readInt();
        }

        /**
         * Android looks up a public static field named CREATOR on Parcelable classes to recreate
         * instances, so renaming or removing it breaks unparceling.
         */
        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel in) {
                return new DataEntity(in);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };

        /**
         * Returning 0 means the written data holds no special objects such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes IndexPageUrl, DqhmUrl, Title, then Type, and ignores the flags. Any field added
         * here must also be read, in the same position, in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(IndexPageUrl);
            dest.writeString(DqhmUrl);
            dest.writeString(Title);
            dest.writeInt(Type);
        }

        public String getDqhmUrl() {
            return DqhmUrl;
        }

        public void setDqhmUrl(String dqhmUrl) {
            DqhmUrl = dqhmUrl;
        }

        /**
         * Item type of AdImageList.
         */
        public static class ADListEntity {

            public int getStockCode() {
                return StockCode;
            }

            public void setStockCode(int stockCode) {
                StockCode = stockCode;
            }

            /**
             * Starts at -1 rather than 0, so an item whose StockCode is never set reads -1,
             * whereas the StockCode fields in ChListEntity and JpushBean start at 0.
             */
            private int StockCode = -1;
            /**
             * 通用名
             */
            private String Ypmc;
            /**
             * 配图
             */
            private String Image;
            /**
             * 厂家名
             */
            private String Cdmc;
            /**
             * 规格
             */
            private String Gg;
            /**
             * url
             */
            private String Link;
            public String getYpmc() {
                return Ypmc;
            }

            public void setYpmc(String ypmc) {
                Ypmc = ypmc;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String image) {
                Image = image;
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

            public void setLink(String link) {
                Link = link;
            }

            public String getLink() {
                return Link;
            }
        }

        /**
         * Item type of ZgList. It and SelfListEntity hold the same five fields with the same
         * types, including the double Dj, yet they are separate classes, so a list of one cannot
         * be passed where the other is expected.
         */
        public static class ZgListEntity {
            public String getYpmc() {
                return Ypmc;
            }

            public void setYpmc(String ypmc) {
                Ypmc = ypmc;
            }

            private String Ypmc;

            private String Image;
            private double Dj;
            private String Gg;
            private String Cdmc;

            public String getImage() {
                return Image;
            }

            /**
             * The parameter is named ImageUrl, but it sets the Image field.
             */
            public void setImage(String ImageUrl) {
                this.Image = ImageUrl;
            }

            public double getDj() {
                return Dj;
            }

            public void setDj(double Dj) {
                this.Dj = Dj;
            }

            public String getGg() {
                return Gg;
            }

            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }
        }

        /**
         * Item type of SelfList, with the same shape as ZgListEntity.
         */
        public static class SelfListEntity {

            private String Image;
            private double Dj;
            private String Gg;
            private String Cdmc;
            private String Ypmc;

            public void setYpmc(String ypmc) {
                Ypmc = ypmc;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String ImageUrl) {
                this.Image = ImageUrl;
            }

            public double getDj() {
                return Dj;
            }

            public void setDj(double Dj) {
                this.Dj = Dj;
            }

            public String getGg() {
                return Gg;
            }

            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }
        }

        /**
         * Item type of SeasonList. Like NewListEntity it has Ypmc, Image, Gg and Cdmc, and it adds
         * a Reason string.
         */
        public static class SeasonListEntity {

            private String Ypmc;
            private String Image;
            private String Gg;
            private String Cdmc;
            private String Reason;

            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }

            public void setReason(String Reason) {
                this.Reason = Reason;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getGg() {
                return Gg;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public String getReason() {
                return Reason;
            }

            public String getImage() {
                return Image;
            }
        }

        /**
         * Item type of NewList, with four string fields and no price or StockCode.
         */
        public static class NewListEntity {

            private String Ypmc;
            private String Image;
            private String Gg;
            private String Cdmc;

            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getGg() {
                return Gg;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public String getImage() {
                return Image;
            }
        }

        /**
         * Item type of AdTextList. Besides the shared Ypmc, Image, Gg and Cdmc, it carries Title,
         * Link and an int StockCode that defaults to 0.
         */
        public static class ChListEntity{
            private String Gg;
            private String Title;
            private String Image;
            private int StockCode;

            public int getStockCode() {
                return StockCode;
            }

            public void setStockCode(int stockCode) {
                StockCode = stockCode;
            }

            public void setYpmc(String ypmc) {
                Ypmc = ypmc;
            }

            public void setCdmc(String cdmc) {
                Cdmc = cdmc;
            }

            public void setGg(String gg) {
                Gg = gg;
            }

            public void setImage(String image) {
                Image = image;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public String getGg() {
                return Gg;
            }

            public String getImage() {
                return Image;
            }

            /**
             * These fields are declared after some accessors that use them, which Java allows
             * within a class, so the order has no effect.
             */
            private String Ypmc;
            private String Cdmc;

            public void setTitle(String title) {
                Title = title;
            }

            public void setLink(String link) {
                Link = link;
            }

            private String Link;

            public String getTitle() {
                return Title;
            }

            public String getLink() {
                return Link;
            }
        }
    }
}
