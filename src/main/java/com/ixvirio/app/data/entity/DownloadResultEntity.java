/*
 * Mutable holder for download progress that DownloadResultDataMapper copies field by field into
 * the domain DownloadResult.
 */
package com.ixvirio.app.data.entity;

import java.io.File;

/**
 * Progress of a download (sizes in bytes, percent 0-100), with the saved file once it is done.
 */
public class DownloadResultEntity {
    private File resultFile;
    private long totalSize;
    private long downloadSize;
    /**
     * Stored as given; nothing here derives it from downloadSize and totalSize, so 512 of 2048
     * bytes shows 25 only if the producer sets it so.
     */
    private int percent;

    public File getResultFile() {
        return resultFile;
    }

    public void setResultFile(File resultFile) {
        this.resultFile = resultFile;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * No range check is made, so a value outside 0-100 is kept as set.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }
}
