package com.dorrotro.common.tools;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * URL 安全的 Base64 编码（'-' 和 '_' 代替 '+' 和 '/'，不换行）
 */
public final class EncodeTools {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private EncodeTools() {
    }

    /**
     * Encodes the UTF-8 bytes of data.
     */
    public static String urlsafeEncode(String data) {
        return urlsafeEncodeString(data.getBytes(UTF8));
    }

    public static String urlsafeEncodeString(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
