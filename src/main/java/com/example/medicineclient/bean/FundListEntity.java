/*
 * One row type shared by FundBean and FundDetailsBean: a double Money, a FinanceTypeName, and Time
 * and OrderId kept as plain strings, so no date or number parsing happens here.
 */
package com.example.medicineclient.bean;

public class FundListEntity {
    /**
     * Reads 0.0 until set.
     */
    private double Money;
    private String FinanceTypeName;
    private String Time;
    private String OrderId;

    public void setMoney(double Money) {
        this.Money = Money;
    }

    public void setFinanceTypeName(String FinanceTypeName) {
        this.FinanceTypeName = FinanceTypeName;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public double getMoney() {
        return Money;
    }

    public String getFinanceTypeName() {
        return FinanceTypeName;
    }

    public String getTime() {
        return Time;
    }

    public String getOrderId() {
        return OrderId;
    }
}
