/*
 * LitePal model in which each private field is stored as a column, with save, update and delete
 * inherited from DataSupport. Only id has no setter, because LitePal fills it as the primary key
 * when the row is saved. The remaining fields are plain values copied in by the caller.
 */
package com.example.medicineclient.db;

import org.litepal.crud.DataSupport;

/**
 * 收到的推送（LitePal表），字段同bean.JpushBean，Intent改名为mIntent
 */
public class PostRequestDb extends DataSupport {
    /**
     * Starts at 0 and is assigned by LitePal on save. It is a separate value from _id below.
     */
    private long id;
    private String Status;
    private String mIntent;
    private String Ypmc;
    private String Url;
    private String Title;
    /**
     * Numeric fields are ints, so an unset value reads 0 rather than null.
     */
    private int NoticeId;
    private String MainCategory;
    private String TreatSystem;
    private String Cdmc;
    private String Tm;
    private String Gg;
    /**
     * An int here, while StockBean's list items keep StockCode as a String.
     */
    private int StockCode;
    private String DrugId;
    /**
     * Set only through set_id; LitePal manages id, not this field.
     */
    private int _id;
    private String Ph;
    private int IsCl;
    private int IsJxq;

    /**
     * Read-only, since there is no setId, so callers cannot choose the row id.
     */
    public long getId() {
        return id;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    /**
     * The accessors keep the field's m prefix, so the names are getmIntent and setmIntent.
     */
    public String getmIntent() {
        return mIntent;
    }

    public void setmIntent(String mIntent) {
        this.mIntent = mIntent;
    }

    public String getYpmc() {
        return Ypmc;
    }

    public void setYpmc(String Ypmc) {
        this.Ypmc = Ypmc;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(int NoticeId) {
        this.NoticeId = NoticeId;
    }

    public String getMainCategory() {
        return MainCategory;
    }

    public void setMainCategory(String MainCategory) {
        this.MainCategory = MainCategory;
    }

    public String getTreatSystem() {
        return TreatSystem;
    }

    public void setTreatSystem(String TreatSystem) {
        this.TreatSystem = TreatSystem;
    }

    public String getCdmc() {
        return Cdmc;
    }

    public void setCdmc(String Cdmc) {
        this.Cdmc = Cdmc;
    }

    public String getTm() {
        return Tm;
    }

    public void setTm(String Tm) {
        this.Tm = Tm;
    }

    public String getGg() {
        return Gg;
    }

    public void setGg(String Gg) {
        this.Gg = Gg;
    }

    public int getStockCode() {
        return StockCode;
    }

    public void setStockCode(int StockCode) {
        this.StockCode = StockCode;
    }

    public String getDrugId() {
        return DrugId;
    }

    public void setDrugId(String DrugId) {
        this.DrugId = DrugId;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getPh() {
        return Ph;
    }

    public void setPh(String Ph) {
        this.Ph = Ph;
    }

    public int getIsCl() {
        return IsCl;
    }

    public void setIsCl(int IsCl) {
        this.IsCl = IsCl;
    }

    public int getIsJxq() {
        return IsJxq;
    }

    public void setIsJxq(int IsJxq) {
        this.IsJxq = IsJxq;
    }
}
