/*
 * Holds a response whose data is a list itself rather than an object wrapping a list, as in the
 * other response classes here. Each entry carries an int Id, a Name and a CompanyName, and all
 * methods only set or return fields.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class SelectClientBean {
    /**
     * Code : 200
     * Data : [{"Id":0,"Name":"string","CompanyName":"string"}]
     * Error : null
     */

    private int Code;
    private Object Error;
    /**
     * A list rather than a data object, matching the JSON array in the sample; it is null until
     * set.
     */
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public Object getError() {
        return Error;
    }

    public void setError(Object Error) {
        this.Error = Error;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Id : 0
         * Name : string
         * CompanyName : string
         */

        private int Id;
        private String Name;
        private String CompanyName;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }
    }
}
