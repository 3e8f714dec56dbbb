package com.dorrotro.lib.uploader.listener;

/**
 * Upload progress of one file.
 */
public interface ProgressListener {

    /**
     * @param current  bytes sent
     * @param total    bytes to send
     * @param progress percentage 0..100
     */
    void onProgress(long current, long total, int progress);
}
