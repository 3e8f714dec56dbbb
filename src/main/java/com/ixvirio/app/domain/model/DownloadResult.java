package com.ixvirio.app.domain.model;

import java.io.File;

/**
 * Progress or end of one download: the file is set once it is complete.
 */
public class DownloadResult {
    private File resultFile;
    private long totalSize;
    private long downloadSize;
    private int percent;

    public void setResultFile(File resultFile) {
        this.resultFile = resultFile;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
