package com.dorrotro.lib.uploader.impl.qiniu;

import com.dorrotro.lib.uploader.IUploadTask;
import com.dorrotro.lib.uploader.UploadRequest;

import java.io.File;

/**
 * One file for the upload server. Files up to threshold bytes go in one multipart form POST, larger
 * ones in pieces ({@link QNChunksUploadTask}).
 */
class QNRequest extends UploadRequest {
    private final String serverUrl;
    private final String token;
    private final long threshold;

    QNRequest(File file, String serverUrl, String token, long threshold) {
        setFile(file);
        this.serverUrl = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        this.token = token;
        this.threshold = threshold;
    }

    String getServerUrl() {
        return serverUrl;
    }

    String getToken() {
        return token;
    }

    @Override
    public IUploadTask buildTask() {
        if (getFile().length() > threshold) {
            return new QNChunksUploadTask(this, getOkHttpClient());
        }
        return new QNFormUploadTask(this, getOkHttpClient());
    }
}
