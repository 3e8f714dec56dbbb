package com.ixvirio.app.utils.extras;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 text without line breaks, ready for URLs' parameters and JavaScript strings.
 */
public class Base64Utils {

    private Base64Utils() {
    }

    /**
     * Base64 of the bytes; "" for null or no bytes.
     */
    public static String encode(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Base64 of the UTF-8 bytes of the text; "" for null or "".
     */
    public static String encodeString(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        return encode(s.getBytes(Charset.forName("UTF-8")));
    }
}
