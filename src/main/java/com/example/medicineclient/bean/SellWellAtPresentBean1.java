/*
 * Holds a Name string and a list of entries with the three strings Ypmc, Cdmc and Gg. It has no
 * code or error fields, so it carries no response status, and all methods only set or return
 * fields.
 */
package com.example.medicineclient.bean;

import java.util.List;

public class SellWellAtPresentBean1 {

    private String Name;
    /**
     * Ypmc : string
     * Cdmc : string
     * Gg : string
     */

    private List<ListBean> List;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {
        private String Ypmc;
        private String Cdmc;
        private String Gg;

        public String getYpmc() {
            return Ypmc;
        }

        public void setYpmc(String Ypmc) {
            this.Ypmc = Ypmc;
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
    }
}
