/*
 * Encrypts a UTF-8 string with AES in CBC mode under a caller-supplied key and IV. Returns Base64
 * text with no line breaks.
 */
package com.example.medicineclient.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256-CBC, PKCS5 填充, 结果Base64
 */
public class AESCrypto {

    /**
     * The key length selects the AES variant (16, 24 or 32 bytes), and the IV must be 16 bytes or
     * init throws. Every failure reaches the caller as an Exception.
     */
    public static String encrypt(String data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data.getBytes(Charset.forName("UTF-8")));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
