package com.dorrotro.lib.uploader.impl.qiniu;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends one request to the upload server and reads its answer.
 */
final class QNClient {

    private QNClient() {
    }

    /**
     * Blocks until the answer is read. Requests without a User-Agent get the upload one.
     *
     * @throws IOException when no answer arrived (network error, cancel)
     */
    static ResponseInfo executeRequest(OkHttpClient client, QNSDKUpToken upToken, Request request) throws IOException {
        if (request.header("User-Agent") == null) {
            request = request.newBuilder()
                    .header("User-Agent", QNSDKUserAgent.instance().getUa(upToken.accessKey))
                    .build();
        }
        Response response = client.newCall(request).execute();
        try {
            ResponseBody body = response.body();
            return new ResponseInfo(response.code(), body == null ? "" : body.string());
        } finally {
            response.close();
        }
    }
}
