package com.ixvirio.app.data.entity;

/**
 * An uploaded image as the upload server describes it: base_url + key is its address.
 */
public class ImageEntity {
    private String base_url;
    private String key;
    private int width;
    private int height;

    public String getBase_url() {
        return base_url;
    }

    public String getKey() {
        return key;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
