package com.dorrotro.lib.downloader.listener;

import java.io.File;

/**
 * Download events, delivered on the main thread.
 */
public interface DownloadListener {

    void onStart(String url);

    /**
     * @param file the downloaded file, or its cached copy when the download was cached
     */
    void onSuccess(String url, File file);

    void onError(String url, Exception e);

    void onCancel(String url);
}
