package com.ixvirio.app.data.entity;

/**
 * A photo queued for upload: path is the (compressed) file to send, originPath the picture it was
 * made from; origin means path is the original itself.
 */
public class CompressPhoto {
    private String path;
    private String originPath;
    private boolean origin;

    public String getPath() {
        return path;
    }

    public String getOriginPath() {
        return originPath;
    }

    public boolean isOrigin() {
        return origin;
    }
}
