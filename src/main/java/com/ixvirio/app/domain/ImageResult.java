package com.ixvirio.app.domain;

/**
 * State of one image upload: progress in percent, and the uploaded image once it reaches 100.
 */
public class ImageResult {
    private String imagePath;
    private String originImagePath;
    private int progress;
    private ImageModel imageModel;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setOriginImagePath(String originImagePath) {
        this.originImagePath = originImagePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public ImageModel getImageModel() {
        return imageModel;
    }

    public void setImageModel(ImageModel imageModel) {
        this.imageModel = imageModel;
    }
}
