package com.ixvirio.lib.downloader;

/**
 * Events of {@link FileDownloader#download}, delivered on the main thread.
 */
public interface FileDownloadListener {

    void onDownloadStart(String url);

    /**
     * @param total   content length, -1 when unknown
     * @param current bytes written so far
     */
    void onDownloadProgress(String url, long total, long current);

    void onDownloadFinish(String url);

    void onDownloadError(String url, Throwable e);
}
