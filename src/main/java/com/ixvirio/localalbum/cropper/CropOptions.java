/*
 * Built once through Builder, which supplies the defaults, then passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor must list the fields in the same order,
 * because a Parcel is read back by position. The second newBuilder copies every field, so a
 * variant can be made without touching the original. source and destination also have setters, so
 * a built instance can be retargeted in place.
 */
package com.ixvirio.localalbum.cropper;

import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 裁剪参数：源图、输出位置、压缩质量、最大输出尺寸和裁剪页的颜色。
 * Parcelable so a caller can hand it to the album through PickPhotoStation.setCropOptions.
 */
public class CropOptions implements Parcelable {

    private Uri source;
    private Uri destination;
    private int compressQuality;
    /**
     * maxSizeX and maxSizeY stay 0 when they are not set on the builder.
     */
    private int maxSizeX;
    private int maxSizeY;
    private int toolbarColor;
    private int toolbarWidgetColor;
    private int statusBarColor;

    /**
     * Copies each builder field, so later calls on the builder do not change this instance.
     */
    private CropOptions(Builder builder) {
        source = builder.source;
        destination = builder.destination;
        compressQuality = builder.compressQuality;
        maxSizeX = builder.maxSizeX;
        maxSizeY = builder.maxSizeY;
        toolbarColor = builder.toolbarColor;
        toolbarWidgetColor = builder.toolbarWidgetColor;
        statusBarColor = builder.statusBarColor;
    }

    /**
     * The read order must match writeToParcel field by field: both Uris first, then the six ints.
     */
    private CropOptions(Parcel in) {
        // Uri's class loader is passed so that the Parcelable Uri can be recreated.
        source = in.readParcelable(Uri.class.getClassLoader());
        destination = in.readParcelable(Uri.class.getClassLoader());
        compressQuality = in.readInt();
        maxSizeX = in.readInt();
        maxSizeY = in.readInt();
        toolbarColor = in.readInt();
        toolbarWidgetColor = in.readInt();
        statusBarColor = in.readInt();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * A builder starting from every value of {@code options}.
     */
    public static Builder newBuilder(CropOptions options) {
        // Starts from the builder defaults, then overwrites every one of them from options, so no
        // default leaks into the copy.
        Builder builder = new Builder();
        builder.source = options.source;
        builder.destination = options.destination;
        builder.compressQuality = options.compressQuality;
        builder.maxSizeX = options.maxSizeX;
        builder.maxSizeY = options.maxSizeY;
        builder.toolbarColor = options.toolbarColor;
        builder.toolbarWidgetColor = options.toolbarWidgetColor;
        builder.statusBarColor = options.statusBarColor;
        return builder;
    }

    public Uri getSource() {
        return source;
    }

    /**
     * Replaces the field on this instance only; builders made earlier with newBuilder keep their
     * old value.
     */
    public void setSource(Uri source) {
        this.source = source;
    }

    public Uri getDestination() {
        return destination;
    }

    public void setDestination(Uri destination) {
        this.destination = destination;
    }

    public int getCompressQuality() {
        return compressQuality;
    }

    /**
     * Largest output width; 0 leaves the width unlimited.
     */
    public int getMaxSizeX() {
        return maxSizeX;
    }

    public int getMaxSizeY() {
        return maxSizeY;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getToolbarWidgetColor() {
        return toolbarWidgetColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are forwarded so the Uris are written under the same flags as this object.
        dest.writeParcelable(source, flags);
        dest.writeParcelable(destination, flags);
        dest.writeInt(compressQuality);
        dest.writeInt(maxSizeX);
        dest.writeInt(maxSizeY);
        dest.writeInt(toolbarColor);
        dest.writeInt(toolbarWidgetColor);
        dest.writeInt(statusBarColor);
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR field to rebuild instances
     * from a Parcel.
     */
    public static final Creator<CropOptions> CREATOR = new Creator<CropOptions>() {
        @Override
        public CropOptions createFromParcel(Parcel in) {
            return new CropOptions(in);
        }

        @Override
        public CropOptions[] newArray(int size) {
            return new CropOptions[size];
        }
    };

    /**
     * Every build() makes a new CropOptions, so a shared builder can be built from again after
     * the options it gave out were changed.
     */
    public static class Builder {
        private Uri source;
        private Uri destination;
        private int compressQuality = 90;
        private int maxSizeX;
        private int maxSizeY;
        /**
         * For example, newBuilder().build() gives quality 90, both max sizes 0, a black toolbar,
         * white widgets and a black status bar.
         */
        private int toolbarColor = Color.BLACK;
        private int toolbarWidgetColor = Color.WHITE;
        private int statusBarColor = Color.BLACK;

        /**
         * Private, so builders come only from the two newBuilder methods.
         */
        private Builder() {
        }

        public Builder source(Uri source) {
            this.source = source;
            return this;
        }

        public Builder destination(Uri destination) {
            this.destination = destination;
            return this;
        }

        /**
         * 0..100.
         */
        public Builder compressQuality(int compressQuality) {
            this.compressQuality = compressQuality;
            return this;
        }

        public Builder maxSizeX(int maxSizeX) {
            this.maxSizeX = maxSizeX;
            return this;
        }

        public Builder maxSizeY(int maxSizeY) {
            this.maxSizeY = maxSizeY;
            return this;
        }

        public Builder toolbarColor(int toolbarColor) {
            this.toolbarColor = toolbarColor;
            return this;
        }

        public Builder toolbarWidgetColor(int toolbarWidgetColor) {
            this.toolbarWidgetColor = toolbarWidgetColor;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public CropOptions build() {
            // Returns a fresh instance on each call; two builds from one builder are equal in
            // value but are not the same object.
            return new CropOptions(this);
        }
    }
}
