/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and returns the raw digest bytes.
 */
package com.example.medicineclient.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {

    /**
     * @return 20字节的SHA-1摘要（UTF-8）
     */
    public static byte[] doSHA1(String str) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(str.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so the checked exception is wrapped instead
            // of declared.
            throw new IllegalStateException(e);
        }
    }
}
