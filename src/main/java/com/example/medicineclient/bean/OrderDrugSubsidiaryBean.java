/*
 * Models a response listing order lines: Code and an untyped Error sit beside a DataBean whose
 * List holds ListBean entries. Each entry is a flat record of seventeen Strings, three ints, three
 * doubles and a nested ZjdList of ZjdListBean items, each carrying one src string. Values are only
 * stored and returned, with no parsing, defaults or checks beyond Java's own.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class OrderDrugSubsidiaryBean {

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
         * The field named List coexists with the java.util.List type because Java resolves type
         * and variable names separately; getList returns that same list object, or null if setList
         * was never called.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {
            /**
             * OrderDetailId is a String here, unlike the int ids in the sibling beans, so compare
             * it with equals rather than ==, which only compares references.
             */
            private String OrderDetailId;
            private String Ypmc;
            private String Cdmc;
            private String Ph;
            private String Spec;
            private String DrugType;
            private String Yxq;
            private String CreateTime;
            /**
             * The two licence numbers and DrugOwner are kept as free text and never validated
             * here.
             */
            private String ProductionLicenseNo;
            private String DrugOwner;
            private String Gg;
            /**
             * Sl, ProductType and Status are ints that read 0 when never set, so a 0 cannot be
             * told apart from an absent value.
             */
            private int Sl;
            /**
             * Price, Dj and TotalAmount are separate doubles; no method here multiplies or sums
             * them, so any relation a caller expects between them must be checked by that caller,
             * with binary rounding in mind.
             */
            private double Price;
            private double Dj;
            private double TotalAmount;
            private String Dw;
            /**
             * Zjd holds a single string while ZjdList holds a list of ZjdListBean entries; the two
             * are set independently and nothing keeps them consistent.
             */
            private String Zjd;
            private String Image;
            private String TradeDesc;
            private String Name;
            private int ProductType;
            private int Status;
            private String EnterpriseLicenseNo;
            private List<ZjdListBean> ZjdList;

            /**
             * Some accessors take lowercase parameters and assign without this, while others reuse
             * the field name and need this to reach the field; both forms write the same field.
             */
            public int getProductType() {
                return ProductType;
            }

            public void setProductType(int productType) {
                ProductType = productType;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getDrugOwner() {
                return DrugOwner;
            }

            public void setDrugOwner(String drugOwner) {
                DrugOwner = drugOwner;
            }

            public String getSpec() {
                return Spec;
            }

            public void setSpec(String spec) {
                Spec = spec;
            }

            public String getDrugType() {
                return DrugType;
            }

            public void setDrugType(String drugType) {
                DrugType = drugType;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String createTime) {
                CreateTime = createTime;
            }

            public String getProductionLicenseNo() {
                return ProductionLicenseNo;
            }

            public void setProductionLicenseNo(String productionLicenseNo) {
                ProductionLicenseNo = productionLicenseNo;
            }

            public double getTotalAmount() {
                return TotalAmount;
            }

            public void setTotalAmount(double totalAmount) {
                TotalAmount = totalAmount;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int status) {
                Status = status;
            }

            public String getEnterpriseLicenseNo() {
                return EnterpriseLicenseNo;
            }

            public void setEnterpriseLicenseNo(String enterpriseLicenseNo) {
                EnterpriseLicenseNo = enterpriseLicenseNo;
            }

            public String getOrderDetailId() {
                return OrderDetailId;
            }

            public void setOrderDetailId(String OrderDetailId) {
                this.OrderDetailId = OrderDetailId;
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

            public int getSl() {
                return Sl;
            }

            public void setSl(int Sl) {
                this.Sl = Sl;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public double getDj() {
                return Dj;
            }

            public void setDj(double Dj) {
                this.Dj = Dj;
            }

            public String getDw() {
                return Dw;
            }

            public void setDw(String Dw) {
                this.Dw = Dw;
            }

            public String getPh() {
                return Ph;
            }

            public void setPh(String Ph) {
                this.Ph = Ph;
            }

            public String getYxq() {
                return Yxq;
            }

            public void setYxq(String Yxq) {
                this.Yxq = Yxq;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getTradeDesc() {
                return TradeDesc;
            }

            public void setTradeDesc(String TradeDesc) {
                this.TradeDesc = TradeDesc;
            }

            public String getZjd() {
                return Zjd;
            }

            public void setZjd(String Zjd) {
                this.Zjd = Zjd;
            }

            public List<ZjdListBean> getZjdList() {
                return ZjdList;
            }

            /**
             * setZjdList stores the list passed in, not a copy, so later changes the caller makes
             * to that list show through getZjdList.
             */
            public void setZjdList(List<ZjdListBean> ZjdList) {
                this.ZjdList = ZjdList;
            }


            /**
             * ZjdListBean keeps its one field in lowercase as src, unlike the capitalised fields
             * around it, so any code that maps names onto fields must use src for this class.
             */
            public static class ZjdListBean {
                private String src;

                public String getSrc() {
                    return src;
                }

                public void setSrc(String src) {
                    this.src = src;
                }
            }

        }
    }
}
