/*
 * Loads a fixed X.509 public key on each call, encrypts the UTF-8 bytes of the input in chunks,
 * and joins the cipher blocks into one Base64 string with no line breaks.
 */
package com.example.medicineclient.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用服务器的公钥加密登录、注册、找回密码的请求。
 * RSA 1024位, PKCS1 填充，明文按117字节分段，各段密文相接后Base64
 */
public class RSACrypto {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDLTOiwuJJq19W/ya49H/oickL/XRBPLa49ITqehOmaorayuOgZ5vp0sRqFmD7MWe724t+5YN/EKEkNPwTHaEke5O5P7ExkuLXNK3sQe1xG6FsBcd9y5TT0GAwHddZvL4QOVfHklDEmCkGsrfYVPxS1JHgmWKln3D4t7x7stsUcmwIDAQAB";
    /**
     * 117 is the 128-byte block of a 1024-bit key minus the 11 bytes that PKCS#1 v1.5 padding
     * needs. A longer chunk would make doFinal throw.
     */
    private static final int BLOCK = 117;

    public static String encrypt(String data) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] plain = data.getBytes(Charset.forName("UTF-8"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each doFinal resets the cipher for the next chunk. Example: 300 bytes become chunks of
        // 117, 117 and 66, giving three 128-byte blocks (384 bytes) before Base64. Empty input
        // writes no block and yields an empty string.
        for (int offset = 0; offset < plain.length; offset += BLOCK) {
            out.write(cipher.doFinal(plain, offset, Math.min(BLOCK, plain.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
