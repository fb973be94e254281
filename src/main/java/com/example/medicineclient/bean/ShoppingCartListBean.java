/*
 * Models the shopping-cart response as a three-level tree for the expandable, multi-type adapter
 * classes of the BaseRecyclerViewAdapterHelper library. The top object carries Code, Error and a
 * DataEntity of cart-wide totals. DataEntity.List holds ListEntity groups (item type 0, level 0).
 * Each group lists ConponDrugListEntity groups (item type 1, level 1), and each of those lists
 * ShoppingCartListEntity rows (item type 2). OtherList holds EmptyData entries that sit outside
 * that tree. Every class is a mutable holder: nothing here computes totals or links the levels, so
 * whatever fills the objects must keep parents and children consistent.
 */
package com.example.medicineclient.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Only Code, Data and Error live at this level. Data is an object field that stays null until
 * setData is called, so callers reach the totals through getData() after a null check.
 */
public class ShoppingCartListBean {

    private int Code;
    private DataEntity Data;
    private String Error;

    public void setError(String error) {
        Error = error;
    }

    public void setData(DataEntity data) {
        Data = data;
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

    public int getCode() {
        return Code;
    }

    /**
     * The cart-wide figures sit beside the grouped rows. No getter here sums List or OtherList, so
     * AllDiscount, Amount, Count, DisAmount and PostageAmount hold only what was set, and they can
     * disagree with the children if either side is changed alone.
     */
    public static class DataEntity {
        private double AllDiscount;
        private double Amount;
        private int Count;
        private double DisAmount;
        /**
         * IsHasWxPro is read through isHasWxPro(). Its group-level counterpart in ListEntity is
         * the separately stored isHasWxFro field, and neither one updates the other.
         */
        private boolean IsHasWxPro;
        /**
         * Stays null until setList is called. getList returns the stored list object itself, so
         * iterating it needs a null check, and changes made through the returned list are seen by
         * this DataEntity.
         */
        private List<ListEntity> List;
        /**
         * OtherList entries are EmptyData, which implements no adapter interface, so they are not
         * part of the 0/1/2 item-type tree built from List.
         */
        private List<EmptyData> OtherList;
        private double PostageAmount;

        public double getAllDiscount() {
            return AllDiscount;
        }

        public void setAllDiscount(double allDiscount) {
            AllDiscount = allDiscount;
        }

        public double getDisAmount() {
            return DisAmount;
        }

        public void setDisAmount(double disAmount) {
            DisAmount = disAmount;
        }

        public boolean isHasWxPro() {
            return IsHasWxPro;
        }

        public void setHasWxPro(boolean hasWxPro) {
            IsHasWxPro = hasWxPro;
        }

        public double getPostageAmount() {
            return PostageAmount;
        }

        public void setPostageAmount(double postageAmount) {
            PostageAmount = postageAmount;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }

        public void setList(List<ListEntity> list) {
            List = list;
        }

        public void setCount(int count) {
            Count = count;
        }

        public void setOtherList(List<EmptyData> otherList) {
            OtherList = otherList;
        }

        public double getAmount() {
            return Amount;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public int getCount() {
            return Count;
        }

        public List<EmptyData> getOtherList() {
            return OtherList;
        }

        /**
         * A flat record kept apart from the grouped rows. Several fields share names with
         * ShoppingCartListEntity but differ in type: KcSl is an int here and a String there, while
         * Bz and Zbz are Strings here and ints there. Copying values between the two classes
         * therefore needs conversion.
         */
        public static class EmptyData {
            private String Bz;
            private String Cdmc;
            private int Ck;
            private double DiscountPrice;
            private double Dj;
            private String DrugId;
            private String Dw;
            private String Gg;
            private String Image;
            private boolean IsNearly;
            private int KcSl;
            private int MinBuyNum;
            private String Ph;
            private String SourceCompany;
            private String Ypmc;
            private String Yxq;
            private String Zbz;

            public double getDiscountPrice() {
                return DiscountPrice;
            }

            public void setDiscountPrice(double discountPrice) {
                DiscountPrice = discountPrice;
            }

            public boolean isNearly() {
                return IsNearly;
            }

            public void setNearly(boolean nearly) {
                IsNearly = nearly;
            }

            public String getYxq() {
                return Yxq;
            }

            public void setYxq(String yxq) {
                Yxq = yxq;
            }

            public String getDw() {
                return Dw;
            }

            public void setDw(String dw) {
                Dw = dw;
            }

            public String getSourceCompany() {
                return SourceCompany;
            }

            public void setSourceCompany(String sourceCompany) {
                SourceCompany = sourceCompany;
            }

            public int getKcSl() {
                return KcSl;
            }

            public void setKcSl(int kcSl) {
                KcSl = kcSl;
            }

            public String getPh() {
                return Ph;
            }

            public void setPh(String ph) {
                Ph = ph;
            }

            public int getMinBuyNum() {
                return MinBuyNum;
            }

            public void setMinBuyNum(int minBuyNum) {
                MinBuyNum = minBuyNum;
            }

            public int getCk() {
                return Ck;
            }

            public void setCk(int ck) {
                Ck = ck;
            }

            public String getBz() {
                return Bz;
            }

            public void setBz(String bz) {
                Bz = bz;
            }

            public String getZbz() {
                return Zbz;
            }

            public void setZbz(String zbz) {
                Zbz = zbz;
            }

            public String getDrugId() {
                return DrugId;
            }

            public void setDrugId(String drugId) {
                DrugId = drugId;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public void setYpmc(String ypmc) {
                Ypmc = ypmc;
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

            public double getDj() {
                return Dj;
            }

            public void setDj(double dj) {
                Dj = dj;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String image) {
                Image = image;
            }
        }

        /**
         * The top-level group of the expandable list. AbstractExpandableItem keeps its own
         * sub-item list and expanded flag, and the List field below is a separate field. Filling
         * List therefore gives the adapter no children unless its entries are also added as
         * sub-items.
         */
        public static class ListEntity extends AbstractExpandableItem<ListEntity.ConponDrugListEntity> implements MultiItemEntity {
            private String PostageInfo;
            private String MinOrderAmountInfo;
            private int StockCode;
            private int PostageType;
            private String Name;
            /**
             * Amount, MinFree and Postage are boxed Float values that stay null until set.
             * Unboxing one, as in float f = getAmount(), throws NullPointerException on a group
             * that never received a value.
             */
            private Float Amount;
            private Float MinFree;
            private Float Postage;
            public boolean isNoSelect() {
                return NoSelect;
            }

            public void setNoSelect(boolean noSelect) {
                NoSelect = noSelect;
            }

            /**
             * Unlike the other booleans here, NoSelect does not default to false: isNoSelect()
             * returns true for every new group until setNoSelect(false) is called.
             */
            private boolean NoSelect=true;
            private int Count;
            // 微信支付包邮属性
            private boolean isHasWxFro;
            private double WxProDis;
            private String WxProIntroUrl;
            /**
             * The children of this group as stored in this bean. getList hands back this same
             * object, so edits made through it change the group directly.
             */
            private List<ConponDrugListEntity> List;
            /**
             * The group's CouDanCode is stored apart from the CouDanCode of each
             * ConponDrugListEntity beneath it. Setting one never updates the other.
             */
            private int CouDanCode;
            public int getCouDanCode() {
                return CouDanCode;
            }
            public void setCouDanCode(int CouDanCode) {
                this.CouDanCode=CouDanCode;
            }

            public String getPostageInfo() {
                return PostageInfo;
            }

            public void setPostageInfo(String postageInfo) {
                PostageInfo = postageInfo;
            }

            public String getMinOrderAmountInfo() {
                return MinOrderAmountInfo;
            }

            public void setMinOrderAmountInfo(String minOrderAmountInfo) {
                MinOrderAmountInfo = minOrderAmountInfo;
            }

            public double getWxProDis() {
                return WxProDis;
            }

            public void setWxProDis(double wxProDis) {
                WxProDis = wxProDis;
            }

            public boolean isHasWxFro() {
                return isHasWxFro;
            }

            public void setHasWxFro(boolean hasWxFro) {
                isHasWxFro = hasWxFro;
            }

            public String getWxProIntroUrl() {
                return WxProIntroUrl;
            }

            public void setWxProIntroUrl(String wxProIntroUrl) {
                WxProIntroUrl = wxProIntroUrl;
            }

            public int getPostageType() {
                return PostageType;
            }

            public void setPostageType(int postageType) {
                PostageType = postageType;
            }

            /**
             * The courier fields read by these accessors are declared further down. Java resolves
             * instance fields anywhere in the class, so the declaration order does not matter.
             */
            public double getFirstWeight() {
                return FirstWeight;
            }

            public void setFirstWeight(double firstWeight) {
                FirstWeight = firstWeight;
            }

            public double getAddedWeight() {
                return AddedWeight;
            }

            public void setAddedWeight(double addedWeight) {
                AddedWeight = addedWeight;
            }

            public double getFirstCost() {
                return FirstCost;
            }

            public void setFirstCost(double firstCost) {
                FirstCost = firstCost;
            }

            public double getAddedCost() {
                return AddedCost;
            }

            public void setAddedCost(double addedCost) {
                AddedCost = addedCost;
            }

            public double getPackageMaxWeight() {
                return PackageMaxWeight;
            }

            public void setPackageMaxWeight(double packageMaxWeight) {
                PackageMaxWeight = packageMaxWeight;
            }

            public double getAllWeight() {
                return AllWeight;
            }

            public void setAllWeight(double allWeight) {
                AllWeight = allWeight;
            }

            // 快递物流属性
            private double  FirstWeight, AddedWeight,  FirstCost, AddedCost, PackageMaxWeight, AllWeight;


            public Float getMinFree() {
                return MinFree;
            }

            public void setMinFree(Float minFree) {
                MinFree = minFree;
            }

            public Float getPostage() {
                return Postage;
            }

            public void setPostage(Float postage) {
                Postage = postage;
            }

            /**
             * StockCode is an int here and in both nested classes, but SupplierSideBean.ListBean
             * carries it as a String. Matching a group against a supplier entry therefore needs
             * Integer.parseInt or String.valueOf.
             */
            public int getStockCode() {
                return StockCode;
            }

            public void setStockCode(int StockCode) {
                this.StockCode = StockCode;
            }

            public void setAmount(Float Amount) {
                this.Amount = Amount;
            }

            public void setList(List<ConponDrugListEntity> List) {
                this.List = List;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public Float getAmount() {
                return Amount;
            }

            /*** 优惠商品集合 */
            public List<ConponDrugListEntity> getList() {
                return List;
            }

            /**
             * Count is stored as given and is not kept in step with the size of List.
             */
            public int getCount() {
                return Count;
            }

            public String getName() {
                return Name;
            }

            /**
             * Item type 0 marks the top-level group row for the multi-type adapter, and the nested
             * levels return 1 and 2. The three values must stay distinct so each row kind is
             * mapped to its own layout.
             */
            @Override
            public int getItemType() {
                return 0;
            }

            /**
             * Level 0 tells the expandable adapter that this group sits at the top, with
             * ConponDrugListEntity reporting level 1 beneath it.
             */
            @Override
            public int getLevel() {
                return 0;
            }

            /**
             * The middle level of the tree: its own List holds ShoppingCartListEntity rows.
             * Although it is nested in ListEntity it is a static class, so its StockCode, MinFree,
             * Postage, PostageType and CouDanCode are independent fields. They are not inherited
             * from the enclosing group and must be set on each level.
             */
            public static class ConponDrugListEntity extends AbstractExpandableItem<ShoppingCartListEntity> implements MultiItemEntity {

                /*** 满减 供应商集合*/
                private List<ShoppingCartListEntity> List;

                /*** 邮寄类型*/
                private int PostageType;
                /*** //优惠信息(如:满X元,立减Y元,优惠总额*/
                private String DisplayInfo;

                /*** //优惠明细信息*/
                private String DiscountInfo;

                //活动类型
                private String ActivityType;

                public int getStockCode() {
                    return StockCode;
                }

                public void setStockCode(int stockCode) {
                    StockCode = stockCode;
                }

                private int StockCode;

                /*** 免邮额度*/
                private Float MinFree;
                /*** 邮费*/
                private Float Postage;

                public int getCouDanCode() {
                    return CouDanCode;
                }

                public void setCouDanCode(int couDanCode) {
                    CouDanCode = couDanCode;
                }

                //满减活动编号
                private int CouDanCode;

                public int getPostageType() {
                    return PostageType;
                }

                public void setPostageType(int postageType) {
                    PostageType = postageType;
                }

                /**
                 * As in ListEntity, MinFree and Postage here are boxed Floats that return null
                 * until set, so unboxing them needs a null check.
                 */
                public Float getMinFree() {
                    return MinFree;
                }

                public void setMinFree(Float minFree) {
                    MinFree = minFree;
                }

                public Float getPostage() {
                    return Postage;
                }

                public void setPostage(Float postage) {
                    Postage = postage;
                }

                /** 优惠总额 */
                private double TotalDiscount;

                public List<ShoppingCartListEntity> getList() {
                    return List;
                }

                public void setList(List<ShoppingCartListEntity> list) {
                    List = list;
                }

                public String getDisplayInfo() {
                    return DisplayInfo;
                }

                public void setDisplayInfo(String displayInfo) {
                    DisplayInfo = displayInfo;
                }

                public String getDiscountInfo() {
                    return DiscountInfo;
                }

                public void setDiscountInfo(String discountInfo) {
                    DiscountInfo = discountInfo;
                }

                public String getActivityType() {
                    return ActivityType;
                }

                public void setActivityType(String activityType) {
                    ActivityType = activityType;
                }

                /**
                 * Returns the stored TotalDiscount exactly as set. It defaults to 0 and is not
                 * summed from the DiscountPrice of the rows in List.
                 */
                public double getTotalDiscount() {
                    return TotalDiscount;
                }

                public void setTotalDiscount(double totalDiscount) {
                    TotalDiscount = totalDiscount;
                }

                /**
                 * Item type 1 selects the middle-row layout in the multi-type adapter.
                 */
                @Override
                public int getItemType() {
                    return 1;
                }

                /**
                 * Level 1 places this group under a level-0 ListEntity in the expandable adapter's
                 * hierarchy.
                 */
                @Override
                public int getLevel() {
                    return 1;
                }
            }

            /**
             * The leaf row of the tree. It implements MultiItemEntity but not the expandable
             * interface, so it has no sub-items and no getLevel.
             */
            public static class ShoppingCartListEntity implements MultiItemEntity {

                /**
                 * A public field with no accessor. It starts true for every new row and is read
                 * and written directly.
                 */
                public boolean isDisplay=true;
                private String Gg;

                private int IsFromQx;

                public int getIsFromQx() {
                    return IsFromQx;
                }

                public void setIsFromQx(int isFromQx) {
                    IsFromQx = isFromQx;
                }

                public double getDiscountPrice() {
                    return DiscountPrice;
                }

                public void setDiscountPrice(double discountPrice) {
                    DiscountPrice = discountPrice;
                }

                private double DiscountPrice;
                private double Dj;
                private String DrugId;
                private String Ypmc;
                private String Cdmc;
                private int Ck;
                private String Image;
                private int Bz;
                private int Zbz;
                private double Weight;
                private int MinBuyNum;
                private String Yxq;
                private String State;
                private String Ph;
                private int Sl;
                private String Remark;
                private String Dw;
                private int IsKc;
                /*** 店铺编号*/
                private int StockCode;
                /*** 多个优惠信息*/
                private String DisplayInfo;
                private String DiscountInfo;

                /**
                 * ActivityType and Selected share one declaration, but only Selected gets an
                 * initial value. A new row returns "1" from getSelected() while getActivityType()
                 * returns null. Selected is a String, so it is compared with equals rather than
                 * tested as a boolean.
                 */
                private String ActivityType,Selected="1";

                public int getStockCode() {
                    return StockCode;
                }

                public void setStockCode(int stockCode) {
                    StockCode = stockCode;
                }

                public int getIsKc() {
                    return IsKc;
                }

                public void setIsKc(int isKc) {
                    IsKc = isKc;
                }

                public String getDisplayInfo() {
                    return DisplayInfo;
                }

                public void setDisplayInfo(String displayInfo) {
                    DisplayInfo = displayInfo;
                }

                public String getDiscountInfo() {
                    return DiscountInfo;
                }

                public void setDiscountInfo(String discountInfo) {
                    DiscountInfo = discountInfo;
                }

                public String getActivityType() {
                    return ActivityType;
                }

                public void setActivityType(String activityType) {
                    ActivityType = activityType;
                }

                public String getSelected() {
                    return Selected;
                }

                public void setSelected(String selected) {
                    Selected = selected;
                }

                private String OtherPromotionId;

                public String getOtherPromotionId() {
                    return OtherPromotionId;
                }

                public void setOtherPromotionId(String otherPromotionId) {
                    OtherPromotionId = otherPromotionId;
                }

                private boolean IsNearly;

                public boolean isNearly() {
                    return IsNearly;
                }

                public void setNearly(boolean nearly) {
                    IsNearly = nearly;
                }

                public double getWeight() {
                    return Weight;
                }

                public void setWeight(double weight) {
                    Weight = weight;
                }

                public int getMinBuyNum() {
                    return MinBuyNum;
                }

                public void setMinBuyNum(int minBuyNum) {
                    MinBuyNum = minBuyNum;
                }

                public String getDw() {
                    return Dw;
                }

                public void setDw(String dw) {
                    Dw = dw;
                }

                public void setGg(String Gg) {
                    this.Gg = Gg;
                }

                public void setDj(double Dj) {
                    this.Dj = Dj;
                }

                public void setYpmc(String Ypmc) {
                    this.Ypmc = Ypmc;
                }

                public void setCdmc(String Cdmc) {
                    this.Cdmc = Cdmc;
                }

                public void setCk(int Ck) {
                    this.Ck = Ck;
                }

                public void setImage(String Image) {
                    this.Image = Image;
                }

                public void setRemark(String Remark) {
                    this.Remark = Remark;
                }

                /**
                 * Stores the raw String with no parsing or validation. Conversion happens only in
                 * getKcSlWithInt, so an unparsable value is kept and read back unchanged by
                 * getKcSl.
                 */
                public void setKcSl(String KcSl) {
                    this.KcSl = KcSl;
                }

                public void setZbz(int Zbz) {
                    this.Zbz = Zbz;
                }

                public void setYxq(String Yxq) {
                    this.Yxq = Yxq;
                }

                public void setState(String State) {
                    this.State = State;
                }

                public void setPh(String Ph) {
                    this.Ph = Ph;
                }

                public void setBz(int Bz) {
                    this.Bz = Bz;
                }

                public void setSl(int Sl) {
                    this.Sl = Sl;
                }

                public void setDrugId(String DrugId) {
                    this.DrugId = DrugId;
                }

                public String getGg() {
                    return Gg;
                }

                public double getDj() {return Dj;}
                /**
                 * Copies the primitive Dj, which cannot throw, so it always returns exactly what
                 * getDj returns, including 0.0 for a row whose Dj was never set.
                 */
                public double getDjWithDouble() {
                    double rel=0;
                    try {
                        rel=Dj;
                    }catch (Exception e){}
                    return rel;
                }

                public String getYpmc() {return Ypmc;}

                public String getCdmc() {return Cdmc;}

                public int getCk() {return Ck;}

                public String getImage() {return Image;}

                public String getRemark() {return Remark;}

                public String getKcSl() {return KcSl;}
                // 库存数量，无法解析时为 0
                public int getKcSlWithInt() {
                    int rel=0;
                    try {
                        // Integer.parseInt accepts only an optional sign followed by decimal
                        // digits, so "15" gives 15 and "+7" gives 7. The following inputs all
                        // throw and leave rel at 0: null, "", " 15" with a leading space, "12.5",
                        // and out-of-range values such as "3000000000". A result of 0 therefore
                        // cannot tell a real zero from an unparsable value.
                        rel=Integer.parseInt(KcSl);
                    }catch (Exception e){}
                    return rel; }

                public int getZbz() {return Zbz;}

                public String getYxq() {return Yxq;}

                public String getState() {return State;}

                public String getPh() {return Ph;}

                public int getBz() {return Bz;}

                public int getSl() {return Sl;}

                public String getDrugId() {return DrugId;}

                /**
                 * KcSl is declared after the methods that use it, which Java permits. It is a
                 * String here, whereas EmptyData keeps an int KcSl.
                 */
                private String KcSl; //库存

                /**
                 * Item type 2 marks the leaf product row. This class has no getLevel and no
                 * sub-items, so it is never expanded as a parent.
                 */
                @Override
                public int getItemType() {
                    return 2;
                }
            }
        }
    }
}
