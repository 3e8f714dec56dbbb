package com.dorrotro.lib.uploader.impl.qiniu;

import android.os.Build;

/**
 * User-Agent of upload requests: device system and model, then the token's access key.
 */
final class QNSDKUserAgent {
    private static QNSDKUserAgent instance;

    private final String ua;

    private QNSDKUserAgent() {
        ua = "QiniuAndroid (" + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    static synchronized QNSDKUserAgent instance() {
        if (instance == null) {
            instance = new QNSDKUserAgent();
        }
        return instance;
    }

    String getUa(String accessKey) {
        return accessKey == null || accessKey.isEmpty() ? ua : ua + " " + accessKey;
    }
}
