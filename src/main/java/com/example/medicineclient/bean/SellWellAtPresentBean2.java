/*
 * Plain holder that pairs a display name with a selection string. Both fields are free text with
 * no validation here.
 */
package com.example.medicineclient.bean;

/**
 * 热销排行筛选项：Select为"Yes"/"No"
 */
public class SellWellAtPresentBean2 {
    private String Name;
    private String Select;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSelect() {
        return Select;
    }

    public void setSelect(String Select) {
        this.Select = Select;
    }
}
