/*
 * Holds a details response made of a status Code, an Error string and a single DataEntity with
 * descriptive texts, prices, stock and package numbers, and two image lists. Every member only
 * stores and returns a value. Unlike the record in DrugClassifgBean, getMinBuyNum here applies no
 * fallback and returns exactly what was set, 0 included. Many fields share names with
 * DrugClassifgBean.DataBean.ListBean, but the two classes are separate and nothing converts one
 * into the other, so a change to one is not reflected in the other.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class DrugDetailsBean {

    /**
     * Error is a String here, whereas DrugClassifgBean, DrugDetailsCoponBean and
     * DrugTuanDetailsBean type it as Object, so code that reads several of these responses has to
     * handle the two kinds differently.
     */
    private String  Error;
    private DataEntity  Data;
    private int     Code;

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
     * All Strings and Lists start null and all numbers 0 until a setter runs, and no getter
     * substitutes a default, so a reader sees null for any text that was never supplied.
     */
    public static class DataEntity {
        private String CheckText;
        private String Instructions;
        private String DrugNote;
        private String AdvReaction;
        private String DrugType;
        private String FactoryAddress;
        private String OwnerAddress;
        private String        Spec;
        private String GoodsName;
        private String Prohibition;
        private String Scope;
        private String Structure;
        private String Standard;
        private String EnterpriseLicenseNo;
        private String DrugOwner;
        /**
         * Images and ImageList are two independent lists; no code here copies one into the other
         * or keeps them in step.
         */
        private List<String> Images;
        private int         ProductType;
        /**
         * Prices use mixed types: DiscountPrice, Lsj and Dj are double, while PriceMax, MinFree
         * and Postage are float. Comparing or adding them widens the floats to double and can
         * expose float rounding, for example 0.1f becomes 0.10000000149011612.
         */
        private double      DiscountPrice;
        private float       PriceMax;
        private String      ActivityInfo;
        private String      FirstName;
        /**
         * StockId is a String while StockCode is an int; they are set and read separately and
         * never checked against each other.
         */
        private String      StockId;
        private String      DrugNum;
        private boolean     IsNearly;
        /**
         * getMinBuyNum returns this stored value as is, so 0 stays 0 even when Ck, Zbz or Bz are
         * set, unlike the fallback in DrugClassifgBean's record.
         */
        private int         MinBuyNum;
        private int         StockCode;
        private float       MinFree;
        private float       Postage;
        private String      Gg;
        private double      Lsj;
        private String      Category;
        private double      Dj;
        private String      Ypmc;
        private int         Num;
        private String      Cdmc;
        private int         Ck;
        private String      TreatSystem;
        private String      MainCategory;
        private List<String> ImageList;
        private int         KcSl;
        private int         Zbz;
        private String      Yxq;
        private String      Dw;
        private String      Introduction;
        private String      Jydj;
        /**
         * CollectionId is an int that starts at 0, so an unset id reads as 0 rather than as
         * missing.
         */
        private int         CollectionId;
        private String      Ph;
        private int         Bz;
        private String      DrugId;
        private String      Pzwh;
        private String      SourceCompany;
        private int         IsHaveZsm;

        public String getCheckText() {
            return CheckText;
        }

        public void setCheckText(String checkText) {
            CheckText = checkText;
        }

        public String getInstructions() {
            return Instructions;
        }

        public void setInstructions(String instructions) {
            Instructions = instructions;
        }

        public String getDrugNote() {
            return DrugNote;
        }

        public void setDrugNote(String drugNote) {
            DrugNote = drugNote;
        }

        public String getAdvReaction() {
            return AdvReaction;
        }

        public void setAdvReaction(String advReaction) {
            AdvReaction = advReaction;
        }

        public String getDrugType() {
            return DrugType;
        }

        public void setDrugType(String drugType) {
            DrugType = drugType;
        }

        public String getFactoryAddress() {
            return FactoryAddress;
        }

        public void setFactoryAddress(String factoryAddress) {
            FactoryAddress = factoryAddress;
        }

        public String getOwnerAddress() {
            return OwnerAddress;
        }

        public void setOwnerAddress(String ownerAddress) {
            OwnerAddress = ownerAddress;
        }

        public String getSpec() {
            return Spec;
        }

        public void setSpec(String spec) {
            Spec = spec;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String goodsName) {
            GoodsName = goodsName;
        }

        public String getProhibition() {
            return Prohibition;
        }

        public void setProhibition(String prohibition) {
            Prohibition = prohibition;
        }

        public String getScope() {
            return Scope;
        }

        public void setScope(String scope) {
            Scope = scope;
        }

        public String getStructure() {
            return Structure;
        }

        public void setStructure(String structure) {
            Structure = structure;
        }

        public String getStandard() {
            return Standard;
        }

        public void setStandard(String standard) {
            Standard = standard;
        }


        public String getEnterpriseLicenseNo() {
            return EnterpriseLicenseNo;
        }

        public void setEnterpriseLicenseNo(String enterpriseLicenseNo) {
            EnterpriseLicenseNo = enterpriseLicenseNo;
        }


        public String getDrugOwner() {
            return DrugOwner;
        }

        public void setDrugOwner(String drugOwner) {
            DrugOwner = drugOwner;
        }



        /**
         * Stores the caller's list reference itself, so later changes made to that list through
         * other references show up through getImages.
         */
        public void setImages(List<String> Images) {
            this.Images = Images;
        }

        public List<String> getImages() {
            return Images;
        }



        public int getProductType() {
            return ProductType;
        }
        public void setProductType(int productType) {
            ProductType = productType;
        }
        public double getDiscountPrice() {
            return DiscountPrice;
        }
        public void setDiscountPrice(double discountPrice) {
            DiscountPrice = discountPrice;
        }
        public float getPriceMax() {
            return PriceMax;
        }
        public void setPriceMax(float priceMax) {
            PriceMax = priceMax;
        }
        public String getActivityInfo() {
            return ActivityInfo;
        }
        public void setActivityInfo(String activityInfo) {
            ActivityInfo = activityInfo;
        }
        public String getFirstName() {
            return FirstName;
        }
        public void setFirstName(String firstName) {
            FirstName = firstName;
        }
        public String getStockId() {
            return StockId;
        }
        public void setStockId(String stockId) {
            StockId = stockId;
        }
        public String getDrugNum() {
            return DrugNum;
        }
        public void setDrugNum(String drugNum) {
            DrugNum = drugNum;
        }
        /**
         * isNearly and setNearly form a matching JavaBeans pair for a property called nearly,
         * unlike the isNearly/setIsNearly pair in DrugClassifgBean.
         */
        public boolean isNearly() {
            return IsNearly;
        }
        public void setNearly(boolean nearly) {
            IsNearly = nearly;
        }
        public int getMinBuyNum() {
            return MinBuyNum;
        }
        public void setMinBuyNum(int minBuyNum) {
            MinBuyNum = minBuyNum;
        }
        public int getStockCode() {
            return StockCode;
        }
        public void setStockCode(int stockCode) {
            StockCode = stockCode;
        }
        public float getMinFree() {
            return MinFree;
        }
        public void setMinFree(float minFree) {
            MinFree = minFree;
        }
        public float getPostage() {
            return Postage;
        }
        public void setPostage(float postage) {
            Postage = postage;
        }





        /**
         * From here on, setters take parameters spelled exactly like the fields, so the this.
         * prefix is required; without it the assignment would write the parameter to itself and
         * leave the field unchanged.
         */
        public void setGg(String Gg) {
            this.Gg = Gg;
        }

        public void setLsj(double Lsj) {
            this.Lsj = Lsj;
        }

        public void setCategory(String Category) {
            this.Category = Category;
        }

        public void setDj(double Dj) {
            this.Dj = Dj;
        }

        public void setYpmc(String Ypmc) {
            this.Ypmc = Ypmc;
        }

        public void setNum(int Num) {
            this.Num = Num;
        }

        public void setCdmc(String Cdmc) {
            this.Cdmc = Cdmc;
        }

        public void setCk(int Ck) {
            this.Ck = Ck;
        }

        public void setTreatSystem(String TreatSystem) {
            this.TreatSystem = TreatSystem;
        }

        public void setMainCategory(String MainCategory) {
            this.MainCategory = MainCategory;
        }

        /**
         * Like setImages, this keeps the given reference without copying it.
         */
        public void setImageList(List<String> ImageList) {
            this.ImageList = ImageList;
        }

        public void setKcSl(int KcSl) {
            this.KcSl = KcSl;
        }

        public void setZbz(int Zbz) {
            this.Zbz = Zbz;
        }

        public void setYxq(String Yxq) {
            this.Yxq = Yxq;
        }

        public void setDw(String Dw) {
            this.Dw = Dw;
        }

        public void setIntroduction(String Introduction) {
            this.Introduction = Introduction;
        }

        public void setJydj(String Jydj) {
            this.Jydj = Jydj;
        }

        public void setCollectionId(int CollectionId) {
            this.CollectionId = CollectionId;
        }

        public void setPh(String Ph) {
            this.Ph = Ph;
        }

        public void setBz(int Bz) {
            this.Bz = Bz;
        }

        public void setDrugId(String DrugId) {
            this.DrugId = DrugId;
        }

        public void setPzwh(String Pzwh) {
            this.Pzwh = Pzwh;
        }

        public void setSourceCompany(String SourceCompany) {
            this.SourceCompany = SourceCompany;
        }

        /**
         * The getters for the fields set above sit together here, apart from their setters, and
         * each one returns the raw field.
         */
        public String getGg() {
            return Gg;
        }

        public double getLsj() {
            return Lsj;
        }

        public String getCategory() {
            return Category;
        }

        public double getDj() {
            return Dj;
        }

        public String getYpmc() {
            return Ypmc;
        }

        public int getNum() {
            return Num;
        }

        public String getCdmc() {
            return Cdmc;
        }

        public int getCk() {
            return Ck;
        }

        public String getTreatSystem() {
            return TreatSystem;
        }

        public String getMainCategory() {
            return MainCategory;
        }

        public List<String> getImageList() {
            return ImageList;
        }

        /**
         * There is no int-conversion variant like getKcSlWithInt here; this returns the field
         * directly.
         */
        public int getKcSl() {
            return KcSl;
        }

        public int getZbz() {
            return Zbz;
        }

        public String getYxq() {
            return Yxq;
        }

        public String getDw() {
            return Dw;
        }

        public String getIntroduction() {
            return Introduction;
        }

        public String getJydj() {
            return Jydj;
        }

        public int getCollectionId() {
            return CollectionId;
        }

        public String getPh() {
            return Ph;
        }

        public int getBz() {
            return Bz;
        }

        public String getDrugId() {
            return DrugId;
        }

        public String getPzwh() {
            return Pzwh;
        }

        public String getSourceCompany() {
            return SourceCompany;
        }

        /**
         * IsHaveZsm is an int here as well, returned unchanged with no mapping to a boolean.
         */
        public int getIsHaveZsm() {
            return IsHaveZsm;
        }

        public void setIsHaveZsm(int isHaveZsm) {
            IsHaveZsm = isHaveZsm;
        }
    }
}
