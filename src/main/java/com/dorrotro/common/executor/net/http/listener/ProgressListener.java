package com.dorrotro.common.executor.net.http.listener;

import okhttp3.HttpUrl;

/**
 * Progress of one HTTP transfer.
 */
public interface ProgressListener {

    /**
     * @param url           地址
     * @param bytesRead     已传输的字节数
     * @param contentLength 总字节数，未知时为 -1
     * @param done          是否完成
     */
    void onProgress(HttpUrl url, long bytesRead, long contentLength, boolean done);
}
