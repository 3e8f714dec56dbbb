package com.dorrotro.lib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding.
 */
public final class EncodeUtils {

    private EncodeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * application/x-www-form-urlencoded form of input in UTF-8 (a space becomes "+"); "" for
     * null or "".
     */
    public static String urlEncode(String input) {
        if (input == null || input.length() == 0) {
            return "";
        }
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform has UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
