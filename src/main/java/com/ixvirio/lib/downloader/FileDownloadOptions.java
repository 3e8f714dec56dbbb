/*
 * Holds the settings for one download, namely the client that performs it and the path to save to,
 * and is built through a nested Builder. build() fills in the shared default client when none was
 * given, while the save path may stay null for the caller to resolve. Plain setters allow changes
 * after building.
 */
package com.ixvirio.lib.downloader;

import com.ixvirio.lib.downloader.clients.DefaultDownloadClient;
import com.ixvirio.lib.downloader.clients.DownloadClient;

public class FileDownloadOptions {

    private DownloadClient client;
    private String savePath;

    public DownloadClient getClient() {
        return client;
    }

    public void setClient(DownloadClient client) {
        this.client = client;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public static class Builder {

        /**
         * Each Builder wraps one options instance, and build() returns that same instance, so
         * builder calls made after build() change the object already returned.
         */
        private FileDownloadOptions option = new FileDownloadOptions();

        public Builder savePath(String savePath) {
            option.savePath = savePath;
            return this;
        }

        public Builder client(DownloadClient client) {
            option.client = client;
            return this;
        }

        public FileDownloadOptions build() {
            // Only the client gets a default here; savePath is left as given.
            if (null == option.client) {
                option.client = DefaultDownloadClient.getInstance();
            }

            return option;
        }
    }
}
