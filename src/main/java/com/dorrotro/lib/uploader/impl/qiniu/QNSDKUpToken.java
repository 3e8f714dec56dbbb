package com.dorrotro.lib.uploader.impl.qiniu;

/**
 * An upload token "accessKey:signature:policy" issued by the app server.
 */
final class QNSDKUpToken {
    final String token;
    final String accessKey;

    private QNSDKUpToken(String token, String accessKey) {
        this.token = token;
        this.accessKey = accessKey;
    }

    /**
     * @throws IllegalArgumentException when the token is empty
     */
    static QNSDKUpToken parse(String token) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("upload token is empty");
        }
        int colon = token.indexOf(':');
        return new QNSDKUpToken(token, colon < 0 ? "" : token.substring(0, colon));
    }
}
