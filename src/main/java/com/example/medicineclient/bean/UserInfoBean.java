/*
 * Holds the profile response: Code and a String Error wrap a DataEntity. DataEntity carries
 * contact details, the Yyzz, Gsp and Jyxzk strings with their matching Yxq strings, and four
 * boolean update flags. Only DataEntity implements Serializable, so it can be written with Java
 * serialization on its own, while the outer UserInfoBean cannot. Every field is plain storage, and
 * the update flags default to false.
 */
package com.example.medicineclient.bean;

import java.io.Serializable;

/**
 * <p>个人信息</p>
 */

public class UserInfoBean {

    private String Error;
    private DataEntity Data;
    private int Code;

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
     * Because no field here is transient, serializing a DataEntity writes every string, Gender and
     * all four update flags. The enclosing UserInfoBean does not implement Serializable, so only
     * this inner object can be passed through Java serialization.
     */
    public static class DataEntity implements Serializable{

        /**
         * Keeping this at 1L lets previously serialized DataEntity objects be read back after
         * compatible field changes. Changing it makes those stored streams fail with
         * InvalidClassException.
         */
        private static final long serialVersionUID = 1L;       // 序列化ID

        private String Email;       // 邮箱
        private String Fax;         // 传真
        private String UserName;    // 用户名
        private String Position;    // 职位
        private String HomePage;    // 主页
        private String Phone;       // 电话
        private String Address;       // 地址
        private String ZipCode;     // 邮编
        private String Company;     // 公司
        /**
         * Gender is an int that defaults to 0. No mapping from its values to labels is defined in
         * this class.
         */
        private int Gender;         // 性别
        private String TrueName;   // 真实姓名
        private String Mobile;      // 手机号

        public String getYyzz() {
            return Yyzz;
        }

        public void setYyzz(String yyzz) {
            Yyzz = yyzz;
        }

        public String getYyzzYxq() {
            return YyzzYxq;
        }

        public void setYyzzYxq(String yyzzYxq) {
            YyzzYxq = yyzzYxq;
        }

        public String getGsp() {
            return Gsp;
        }

        public void setGsp(String gsp) {
            Gsp = gsp;
        }

        public String getGspYxq() {
            return GspYxq;
        }

        public void setGspYxq(String gspYxq) {
            GspYxq = gspYxq;
        }

        public String getJyxzk() {
            return Jyxzk;
        }

        public void setJyxzk(String jyxzk) {
            Jyxzk = jyxzk;
        }

        public String getJyxzkYxq() {
            return JyxzkYxq;
        }

        public void setJyxzkYxq(String jyxzkYxq) {
            JyxzkYxq = jyxzkYxq;
        }

        public String getWtsYxq() {
            return WtsYxq;
        }

        public void setWtsYxq(String wtsYxq) {
            WtsYxq = wtsYxq;
        }

        private String Yyzz;   // 营业执照
        private String YyzzYxq;         // 营业执照有效期
        private String Gsp;     // GSP
        private String GspYxq;         // GSP 有效期
        private String Jyxzk;     // 经营许可证
        private String JyxzkYxq;         // 经营许可证 有效期
        /**
         * Like the other Yxq fields, WtsYxq is an unparsed String, and it pairs with the updateWts
         * flag below.
         */
        private String WtsYxq;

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

        public void setCompany(String Company) {
            this.Company = Company;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public void setHomePage(String HomePage) {
            this.HomePage = HomePage;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setPosition(String Position) {
            this.Position = Position;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public void setZipCode(String ZipCode) {
            this.ZipCode = ZipCode;
        }

        public void setGender(int Gender) {
            this.Gender = Gender;
        }

        public void setFax(String Fax) {
            this.Fax = Fax;
        }

        public void setTrueName(String TrueName) {
            this.TrueName = TrueName;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getCompany() {
            return Company;
        }

        public String getUserName() {
            return UserName;
        }

        public String getEmail() {
            return Email;
        }

        public String getHomePage() {
            return HomePage;
        }

        public String getAddress() {
            return Address;
        }

        public String getPosition() {
            return Position;
        }

        public String getPhone() {
            return Phone;
        }

        public String getZipCode() {
            return ZipCode;
        }

        public int getGender() {
            return Gender;
        }

        public String getFax() {
            return Fax;
        }

        public String getTrueName() {
            return TrueName;
        }

        public String getMobile() {
            return Mobile;
        }

        /**
         * Returns the literal 1L rather than reading serialVersionUID. If that constant is
         * changed, this method has to be changed with it or the two will disagree.
         */
        public static long getSerialVersionUID() {
            return 1L;
        }

        /**
         * The update flags default to false and are independent of the string fields. Calling
         * setYyzz, for example, does not set updateYyzz, so both must be set when both should
         * change.
         */
        private boolean updateYyzz; //营业执照
        private boolean updateJyxk;  // 经营范围许可
        private boolean updateGsp;   //GSP 认证
        private boolean updateWts;
    }
}
