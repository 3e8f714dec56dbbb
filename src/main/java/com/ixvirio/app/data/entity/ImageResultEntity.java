package com.ixvirio.app.data.entity;

/**
 * One image upload as the data layer sees it: the file sent, the picture it came from, progress
 * in percent and, when finished, the uploaded image.
 */
public class ImageResultEntity {
    private String imagePath;
    private String originPath;
    private int progress;
    private ImageEntity imageEntity;

    public String getImagePath() {
        return imagePath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public int getProgress() {
        return progress;
    }

    public ImageEntity getImageEntity() {
        return imageEntity;
    }
}
