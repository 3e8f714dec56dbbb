package com.dorrotro.common.tools;

import android.os.Build;

import com.dorrotro.lib.utils.AppUtils;

/**
 * HTTP 相关工具
 */
public final class HttpTool {

    private HttpTool() {
    }

    /**
     * User-Agent of the app's own requests, for example
     * "zypd/1.2.0 (Linux; Android 15; Pixel 8 Build/AP3A)". Characters that may not appear in an
     * HTTP header value (non-ASCII model names, control characters) are replaced by '_', since
     * OkHttp rejects such headers.
     */
    public static String getUserAgent() {
        String ua = "zypd/" + AppUtils.getAppVersionName()
                + " (Linux; Android " + Build.VERSION.RELEASE
                + "; " + Build.MODEL + " Build/" + Build.ID + ")";
        StringBuilder safe = new StringBuilder(ua.length());
        for (int i = 0; i < ua.length(); i++) {
            char c = ua.charAt(i);
            safe.append(c > '\u001f' && c < '\u007f' ? c : '_');
        }
        return safe.toString();
    }
}
