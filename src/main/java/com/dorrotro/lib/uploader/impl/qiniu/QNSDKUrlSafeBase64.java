package com.dorrotro.lib.uploader.impl.qiniu;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * URL-safe Base64 ('-' and '_' instead of '+' and '/') of the UTF-8 bytes, for values placed in a
 * URL path.
 */
final class QNSDKUrlSafeBase64 {

    private QNSDKUrlSafeBase64() {
    }

    static String encodeToString(String data) {
        return Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
