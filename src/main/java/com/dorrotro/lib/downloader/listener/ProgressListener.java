package com.dorrotro.lib.downloader.listener;

/**
 * Download progress, delivered on the main thread.
 */
public interface ProgressListener {

    /**
     * @param current  bytes received so far
     * @param total    content length, -1 when the server sent none
     * @param progress percentage 0..100
     */
    void onProgress(String url, long current, long total, int progress);
}
