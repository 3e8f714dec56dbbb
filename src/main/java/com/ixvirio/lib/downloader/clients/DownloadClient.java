package com.ixvirio.lib.downloader.clients;

import com.ixvirio.lib.downloader.FileDownloadListener;
import com.ixvirio.lib.downloader.FileDownloadOptions;

/**
 * Downloads a URL into options' save path in the background.
 */
public abstract class DownloadClient {

    public abstract void enqueue(String url, FileDownloadOptions options, FileDownloadListener listener);
}
