/*
 * Holds a Code, an Error string and a DataEntity that carries only a list of FundListEntity rows,
 * the row type FundBean also uses, without FundBean's totals.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class FundDetailsBean {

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
         * Null until setList runs, and the setter keeps the list reference it is given.
         */
        private List<FundListEntity> List;

        public void setList(List<FundListEntity> list) {
            List = list;
        }

        public List<FundListEntity> getList() {
            return List;
        }
    }
    }
