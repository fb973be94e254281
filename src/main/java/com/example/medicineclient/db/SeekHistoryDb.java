/*
 * LitePal table for local search history. Each private field becomes a column, the id is assigned
 * on save, and rows are written and queried through DataSupport.
 */
package com.example.medicineclient.db;

import org.litepal.crud.DataSupport;

/**
 * 本地搜索历史（LitePal表），列名与查询里的一致
 */
public class SeekHistoryDb extends DataSupport {
    /**
     * Assigned by LitePal on save and has no setter.
     */
    private long id;
    /**
     * LitePal names the column after the field, KeyWord, not after the getKeyword and setKeyword
     * accessors.
     */
    private String KeyWord;
    private String productName;
    private String originName;
    private String Gg;
    private String Ph;
    private int Ck;
    /**
     * An int, like Ck, Jxq and LB, so an unset value reads 0.
     */
    private int Ps;
    private int Jxq;
    private int LB;
    private String stockName;
    /**
     * A free-form String with no format enforced here.
     */
    private String value;

    public long getId() {
        return id;
    }

    public String getKeyword() {
        return KeyWord;
    }

    public void setKeyword(String KeyWord) {
        this.KeyWord = KeyWord;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getGg() {
        return Gg;
    }

    public void setGg(String Gg) {
        this.Gg = Gg;
    }

    public String getPh() {
        return Ph;
    }

    public void setPh(String Ph) {
        this.Ph = Ph;
    }

    public int getCk() {
        return Ck;
    }

    public void setCk(int Ck) {
        this.Ck = Ck;
    }

    public int getPs() {
        return Ps;
    }

    public void setPs(int Ps) {
        this.Ps = Ps;
    }

    public int getJxq() {
        return Jxq;
    }

    public void setJxq(int Jxq) {
        this.Jxq = Jxq;
    }

    public int getLB() {
        return LB;
    }

    public void setLB(int LB) {
        this.LB = LB;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
