/*
 * Reply holder for the version check that offers getters only, no setters.
 */
package com.example.medicineclient.bean;

/**
 * CheckUpdate·GetCurrentVersion的应答：服务器上的当前版本、说明和安装包地址
 */
public class CurrentVersionBean {
    private int Code;
    private String Error;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public String getError() {
        return Error;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Version is a String, so plain text comparison misorders versions: "1.10" sorts before
         * "1.9".
         */
        private String Version;
        private String Describe;
        private String Url;

        public String getVersion() {
            return Version;
        }

        public String getDescribe() {
            return Describe;
        }

        public String getUrl() {
            return Url;
        }
    }
}
