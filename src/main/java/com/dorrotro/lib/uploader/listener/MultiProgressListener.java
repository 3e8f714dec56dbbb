package com.dorrotro.lib.uploader.listener;

/**
 * Progress of a batch upload, on the main thread.
 */
public interface MultiProgressListener {

    /**
     * @param file     path of the file being sent
     * @param current  its bytes sent
     * @param total    its bytes to send
     * @param progress its percentage 0..100
     * @param index    its position in the batch
     */
    void onFileProgress(String file, long current, long total, int progress, int index);

    /**
     * @param progress percentage 0..100 of the whole batch
     */
    void onProgress(int progress);
}
