package com.dorrotro.lib.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 without line breaks, so results can go straight into JSON or JavaScript strings.
 */
public final class Base64Utils {

    private Base64Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Base64 of data as ASCII bytes; empty for null or empty data.
     */
    public static byte[] encode(byte[] data) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * Base64 of the UTF-8 bytes of s; "" for null or "".
     */
    public static String encodeString(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
