package com.ixvirio.app.domain;

/**
 * An uploaded image: its address is base_url followed by key.
 */
public class ImageModel {
    private String base_url;
    private String key;
    private int width;
    private int height;

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
