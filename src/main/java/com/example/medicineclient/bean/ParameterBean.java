/*
 * Gathers filter parameters in a mutable holder with getters and setters; unlike the response
 * beans, it starts with preset defaults for several fields, and callers see those until they set
 * new values.
 */
package com.example.medicineclient.bean;

public class ParameterBean {

    private String ypmc;
    private String Cdmc;
    private String Gg;
    private String ph;
    /**
     * IsCl is an int starting at -1 while IsJxq is a String starting at "-1", so checks on IsCl
     * use == and checks on IsJxq must use equals.
     */
    private int IsCl =-1;
    private String IsJxq ="-1";
    private int LB=0;
    private int YB=0;
    /**
     * StockName and StockCode start as a label and -1 and are set independently, so changing one
     * does not update the other.
     */
    private String StockName="全部";
    private int StockCode=-1;

    public int getYB() {
        return YB;
    }

    public void setYB(int YB) {
        this.YB = YB;
    }

    public String getYpmc() {
        return ypmc;
    }

    public void setYpmc(String ypmc) {
        this.ypmc = ypmc;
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

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public int getIsCl() {
        return IsCl;
    }

    public void setIsCl(int IsCl) {
        this.IsCl = IsCl;
    }

    public String getIsJxq() {
        return IsJxq;
    }

    public void setIsJxq(String IsJxq) {
        this.IsJxq = IsJxq;
    }

    public int getLB() {
        return LB;
    }

    public void setLB(int LB) {
        this.LB = LB;
    }

    public String getStockName() {
        return StockName;
    }

    public void setStockName(String stockName) {
        StockName = stockName;
    }

    public int getStockCode() {
        return StockCode;
    }

    public void setStockCode(int stockCode) {
        StockCode = stockCode;
    }
}
