/*
 * Holds one response whose data part is a single flat record. The record holds name, contact,
 * address, document, rate, amount, type-code and flag values. Every accessor only reads or writes
 * its own field, and nothing derives one field from another or checks a value. The outer Code,
 * Data and Error shell matches the other response beans here, and unset primitives read as 0, 0.0
 * or false.
 */
package com.example.medicineclient.bean;

public class ClientMessageBean {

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

    /**
     * Data is null until set, so any getData().getX() chain must check it first.
     */
    public static class DataBean {

        /**
         * QdTypeId, Gender, GroupId and the other int codes read 0 when unset, so a 0 cannot be
         * told apart from a missing value.
         */
        private int QdTypeId;
        private String UserName;
        private String TrueName;
        private int Gender;
        /**
         * Mobile and Tel are Strings, so leading zeros, a plus sign or dashes survive; stored as a
         * number, 0123 would become 123.
         */
        private String Mobile;
        private String Tel;
        /**
         * Province, City, Country and Address are separate Strings that nothing here joins, so any
         * full address has to be assembled by the caller.
         */
        private String Province;
        private String City;
        private String Country;
        private String Address;
        private int GroupId;
        private String Email;
        /**
         * Yyzz, Gsp and Jyxzk each sit beside a String with the same name plus Yxq, and WtsYxq
         * uses the same suffix. All of these are plain Strings, so nothing here parses them or
         * compares them with the current time.
         */
        private String Yyzz;
        private String YyzzYxq;
        private String Gsp;
        private String GspYxq;
        private String Jyxzk;
        private String JyxzkYxq;
        private String WtsYxq;
        private String Company;
        /**
         * Per, CkPer and the PricePer fields are doubles, so an unset one reads 0.0, and results
         * computed from them should be rounded before display.
         */
        private double Per;
        private double CkPer;
        /**
         * PriceType and ClientType are Strings while CusPayType and CustomerType are ints, so
         * comparisons use equals for the first pair and == for the second.
         */
        private String PriceType;
        private int CusPayType;
        private int CustomerType;
        private int Zq;
        private String Remark;
        private double ThirdPricePer;
        private double JxqPricePer;
        private double BjqxPricePer;
        private double ThirdDrugPricePer;
        /**
         * MinFreeShop, AvgPostage and Balance are doubles as well, and binary doubles cannot hold
         * most decimal fractions exactly: 1.1 * 3 gives 3.3000000000000003.
         */
        private double MinFreeShop;
        private double AvgPostage;
        private double ZyypPricePer;
        private double Balance;
        private boolean isShouying;
        private int InvoiceType;
        private int InvoiceManager;
        private String ClientType;
        /**
         * The four update flags read false when unset, so a record built without them reports
         * false for all four.
         */
        private boolean updateYyzz;
        private boolean updateJyxk;
        private boolean updateGsp;
        private boolean updateWts;
        /**
         * Stored as an int rather than a boolean, so callers test its numeric value; it reads 0
         * when unset.
         */
        private int IsDownloadElectronicInvoice;
        private double OnLinePayDis;

        public int getIsDownloadElectronicInvoice() {
            return IsDownloadElectronicInvoice;
        }

        /**
         * The parameter differs from the field only in the case of its first letter, which is why
         * the bare assignment reaches the field. Renaming the parameter to
         * IsDownloadElectronicInvoice would make the line assign the parameter to itself and leave
         * the field unchanged.
         */
        public void setIsDownloadElectronicInvoice(int isDownloadElectronicInvoice) {
            IsDownloadElectronicInvoice = isDownloadElectronicInvoice;
        }

        public double getOnLinePayDis() {
            return OnLinePayDis;
        }

        /**
         * Same pattern as setIsDownloadElectronicInvoice: the lower-case parameter name is what
         * keeps this unqualified assignment pointed at the field.
         */
        public void setOnLinePayDis(double onLinePayDis) {
            OnLinePayDis = onLinePayDis;
        }

        public int getQdTypeId() {
            return QdTypeId;
        }

        public void setQdTypeId(int QdTypeId) {
            this.QdTypeId = QdTypeId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String TrueName) {
            this.TrueName = TrueName;
        }

        public int getGender() {
            return Gender;
        }

        public void setGender(int Gender) {
            this.Gender = Gender;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String Province) {
            this.Province = Province;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String Country) {
            this.Country = Country;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public int getGroupId() {
            return GroupId;
        }

        public void setGroupId(int GroupId) {
            this.GroupId = GroupId;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getYyzz() {
            return Yyzz;
        }

        public void setYyzz(String Yyzz) {
            this.Yyzz = Yyzz;
        }

        public String getYyzzYxq() {
            return YyzzYxq;
        }

        public void setYyzzYxq(String YyzzYxq) {
            this.YyzzYxq = YyzzYxq;
        }

        public String getGsp() {
            return Gsp;
        }

        public void setGsp(String Gsp) {
            this.Gsp = Gsp;
        }

        public String getGspYxq() {
            return GspYxq;
        }

        public void setGspYxq(String GspYxq) {
            this.GspYxq = GspYxq;
        }

        public String getJyxzk() {
            return Jyxzk;
        }

        public void setJyxzk(String Jyxzk) {
            this.Jyxzk = Jyxzk;
        }

        public String getJyxzkYxq() {
            return JyxzkYxq;
        }

        public void setJyxzkYxq(String JyxzkYxq) {
            this.JyxzkYxq = JyxzkYxq;
        }

        public String getWtsYxq() {
            return WtsYxq;
        }

        public void setWtsYxq(String WtsYxq) {
            this.WtsYxq = WtsYxq;
        }

        public String getCompany() {
            return Company;
        }

        public void setCompany(String Company) {
            this.Company = Company;
        }

        public double getPer() {
            return Per;
        }

        public void setPer(double Per) {
            this.Per = Per;
        }

        public double getCkPer() {
            return CkPer;
        }

        public void setCkPer(double CkPer) {
            this.CkPer = CkPer;
        }

        public String getPriceType() {
            return PriceType;
        }

        public void setPriceType(String PriceType) {
            this.PriceType = PriceType;
        }

        public int getCusPayType() {
            return CusPayType;
        }

        public void setCusPayType(int CusPayType) {
            this.CusPayType = CusPayType;
        }

        public int getCustomerType() {
            return CustomerType;
        }

        public void setCustomerType(int CustomerType) {
            this.CustomerType = CustomerType;
        }

        public int getZq() {
            return Zq;
        }

        public void setZq(int Zq) {
            this.Zq = Zq;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public double getThirdPricePer() {
            return ThirdPricePer;
        }

        public void setThirdPricePer(double ThirdPricePer) {
            this.ThirdPricePer = ThirdPricePer;
        }

        public double getJxqPricePer() {
            return JxqPricePer;
        }

        public void setJxqPricePer(double JxqPricePer) {
            this.JxqPricePer = JxqPricePer;
        }

        public double getBjqxPricePer() {
            return BjqxPricePer;
        }

        public void setBjqxPricePer(double BjqxPricePer) {
            this.BjqxPricePer = BjqxPricePer;
        }

        public double getThirdDrugPricePer() {
            return ThirdDrugPricePer;
        }

        public void setThirdDrugPricePer(double ThirdDrugPricePer) {
            this.ThirdDrugPricePer = ThirdDrugPricePer;
        }

        public double getMinFreeShop() {
            return MinFreeShop;
        }

        public void setMinFreeShop(double MinFreeShop) {
            this.MinFreeShop = MinFreeShop;
        }

        public double getAvgPostage() {
            return AvgPostage;
        }

        public void setAvgPostage(double AvgPostage) {
            this.AvgPostage = AvgPostage;
        }

        public double getZyypPricePer() {
            return ZyypPricePer;
        }

        public void setZyypPricePer(double ZyypPricePer) {
            this.ZyypPricePer = ZyypPricePer;
        }

        public double getBalance() {
            return Balance;
        }

        public void setBalance(double Balance) {
            this.Balance = Balance;
        }

        public boolean isShouying() {
            return isShouying;
        }

        public void setIsShouying(boolean isShouying) {
            this.isShouying = isShouying;
        }

        public int getInvoiceType() {
            return InvoiceType;
        }

        public void setInvoiceType(int InvoiceType) {
            this.InvoiceType = InvoiceType;
        }

        public int getInvoiceManager() {
            return InvoiceManager;
        }

        public void setInvoiceManager(int InvoiceManager) {
            this.InvoiceManager = InvoiceManager;
        }

        public String getClientType() {
            return ClientType;
        }

        public void setClientType(String ClientType) {
            this.ClientType = ClientType;
        }

        public boolean isUpdateYyzz() {
            return updateYyzz;
        }

        public void setUpdateYyzz(boolean updateYyzz) {
            this.updateYyzz = updateYyzz;
        }

        public boolean isUpdateJyxk() {
            return updateJyxk;
        }

        public void setUpdateJyxk(boolean updateJyxk) {
            this.updateJyxk = updateJyxk;
        }

        public boolean isUpdateGsp() {
            return updateGsp;
        }

        public void setUpdateGsp(boolean updateGsp) {
            this.updateGsp = updateGsp;
        }

        public boolean isUpdateWts() {
            return updateWts;
        }

        public void setUpdateWts(boolean updateWts) {
            this.updateWts = updateWts;
        }
    }
}
