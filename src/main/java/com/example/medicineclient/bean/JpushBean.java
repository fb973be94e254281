/*
 * A flat holder without the Code/Data/Error envelope used by the response beans. It keeps string
 * fields such as DrugId, MainCategory, TreatSystem, Cdmc, Tm, Gg, Title, Url, Intent, Ypmc, Ph and
 * Status, alongside the int fields StockCode, NoticeId, _id, IsCl and IsJxq. Every method reads or
 * writes one field, with no checks or conversions.
 */
package com.example.medicineclient.bean;

public class JpushBean {
    /**
     * 病症
     */
    private String DrugId;
    private String MainCategory;
    private String TreatSystem;
    /**
     * 商品
     */
    private String Cdmc;
    private String Tm;
    private String Gg;
    /**
     * StockCode and NoticeId are ints and read 0 until set.
     */
    private int StockCode;
    /**
     * 标题
     */
    private String Title;
    private String Url;
    private int NoticeId;

    public String getIntent() {
        return Intent;
    }

    public void setIntent(String intent) {
        Intent = intent;
    }

    /**
     * Intent is a plain String field, not an android.content.Intent.
     */
    private String Intent;

    public String getYpmc() {
        return Ypmc;
    }

    public void setYpmc(String ypmc) {
        Ypmc = ypmc;
    }

    private String Ypmc;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * The field name begins with an underscore, so its accessors are get_id and set_id.
     */
    private int _id;
    public String getDrugId() {
        return DrugId;
    }

    public void setDrugId(String drugId) {
        DrugId = drugId;
    }

    public String getMainCategory() {
        return MainCategory;
    }

    public void setMainCategory(String mainCategory) {
        MainCategory = mainCategory;
    }

    public String getTreatSystem() {
        return TreatSystem;
    }

    public void setTreatSystem(String treatSystem) {
        TreatSystem = treatSystem;
    }

    public String getCdmc() {
        return Cdmc;
    }

    public void setCdmc(String cdmc) {
        Cdmc = cdmc;
    }

    public String getTm() {
        return Tm;
    }

    public void setTm(String tm) {
        Tm = tm;
    }

    public String getGg() {
        return Gg;
    }

    public void setGg(String gg) {
        Gg = gg;
    }

    public int getStockCode() {
        return StockCode;
    }

    public void setStockCode(int stockCode) {
        StockCode = stockCode;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(int noticeId) {
        NoticeId = noticeId;
    }

    /**
     * IsCl and IsJxq are ints rather than booleans, so any int value can be stored, and they read
     * 0 until set.
     */
    private int IsCl;

    public int getIsCl() {
        return IsCl;
    }

    public void setIsCl(int isCl) {
        IsCl = isCl;
    }

    public int getIsJxq() {
        return IsJxq;
    }

    public void setIsJxq(int isJxq) {
        IsJxq = isJxq;
    }

    private int IsJxq;
    public String getPh() {
        return Ph;
    }

    public void setPh(String ph) {
        Ph = ph;
    }

    private String Ph;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Status is kept as a String, so no set of allowed values is enforced here.
     */
    private String Status;
}
