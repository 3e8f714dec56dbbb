package com.dorrotro.lib.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex strings.
 */
public final class Md5Utils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private Md5Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * MD5 of the UTF-8 bytes of data as 32 upper-case hex digits; "" for null.
     */
    public static String encrypt(String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[digest[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }
}
