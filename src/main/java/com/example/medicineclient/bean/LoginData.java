/*
 * Holds four strings, sessionid, keyStr, home_date and home_date_size, each starting as an empty
 * string. The getters therefore return "" rather than null unless a setter stores null.
 */
package com.example.medicineclient.bean;

public class LoginData {
//存储返回的sessionid
    private String sessionid="";
//存储返回的keyStr
    private String keyStr="";
//存储返回的home_date
    private String home_date="";
    /**
     * home_date_size is a String, not a number, so any size kept here must be parsed by the
     * caller.
     */
    private String home_date_size="";

    public String getHome_date_size() {
        return home_date_size;
    }

    public void setHome_date_size(String home_date_size) {
        this.home_date_size = home_date_size;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }

    public String getHome_date() {
        return home_date;
    }

    public void setHome_date(String home_date) {
        this.home_date = home_date;
    }

    public String getHome_date(String home_date) {
        return this.home_date;
    }
}
