/*
 * Produces random strings of letters and digits, drawing each character from CHARS with
 * SecureRandom.
 */
package com.example.medicineclient.tools;

import java.security.SecureRandom;

public class Tools {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 登录用的随机字符串
     */
    public static String getRandom(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            // Each character is picked independently with equal odds among the 62 in CHARS. A len
            // of 0 returns "", and a negative len makes the StringBuilder constructor throw.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
