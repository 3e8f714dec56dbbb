package com.dorrotro.lib.uploader;

/**
 * An uploaded image: its storage key, full address and pixel size (0 when the server gave none).
 */
public class ImageResult {
    private final String key;
    private final String url;
    private final int width;
    private final int height;

    public ImageResult(String key, String url, int width, int height) {
        this.key = key;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "ImageResult{key='" + key + "', url='" + url + "', width=" + width + ", height=" + height + "}";
    }
}
