/*
 * Holds a Code, an Error string and a DataEntity with four double totals and a list of
 * FundListEntity rows, the same row type FundDetailsBean uses. Every method only reads or writes
 * one field, and the totals are stored as given, never derived from the rows.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class FundBean {

    private int Code;
    private DataEntity Data;
    private String Error;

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

    public static class DataEntity {

        /**
         * double fields default to 0.0, so an amount that is never set reads as zero rather than
         * as missing.
         */
        private double PayAmount;
        /**
         * The field shares its name with java.util.List, but Java keeps variable and type names
         * apart, so List<FundListEntity> in these declarations still names the interface.
         */
        private List<FundListEntity> List;
        private double RechargeAmount;
        private double DebitAmount;
        private double Balance;

        public void setPayAmount(double PayAmount) {
            this.PayAmount = PayAmount;
        }

        public void setList(List<FundListEntity> List) {
            this.List = List;
        }

        public void setRechargeAmount(double RechargeAmount) {
            this.RechargeAmount = RechargeAmount;
        }

        public void setDebitAmount(double DebitAmount) {
            this.DebitAmount = DebitAmount;
        }

        public void setBalance(double Balance) {
            this.Balance = Balance;
        }

        public double getPayAmount() {
            return PayAmount;
        }

        public List<FundListEntity> getList() {
            return List;
        }

        public double getRechargeAmount() {
            return RechargeAmount;
        }

        public double getDebitAmount() {
            return DebitAmount;
        }

        public double getBalance() {
            return Balance;
        }
    }
}
