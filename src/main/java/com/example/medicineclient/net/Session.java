/*
 * Process-wide holder of session values, such as the sessionid that the coupon request sends as
 * customerId.
 */
package com.example.medicineclient.net;

public class Session {
    public String rawCookies;

    // regId
    public String regId;

    public String sessionid;

    public String homeData;

    public String GETCURRENTVERSION;

    public byte[] key;

    public byte[] iv;

    public String keyStr;

    public int updateCount;

    private static Session single = null;

    private Session() {
    }

    /**
     * The instance is created lazily on the first call, and the same object is returned afterward.
     */
    public static Session getInstance() {
        if (single == null) {
            single = new Session();
        }
        return single;
    }
}
