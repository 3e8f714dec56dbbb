/*
 * Holds the arguments for a crop screen: a source image path, an output width and height, and a
 * dark-mode flag. Bundle reads and URI reads both run the base class first and then the same four
 * keys. saveDataToBundle writes those keys back, so a round trip through a Bundle restores every
 * field.
 */
package com.dorrotro.common.router.localalbum;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class CropStation extends BaseStation {
    public static final String PARAM_STRING_IMAGE_PATH = "image_path";
    public static final String PARAM_INT_OUT_WIDTH = "out_width";
    public static final String PARAM_INT_OUT_HEIGHT = "out_height";
    public static final String PARAM_BOOLEAN_DARK_MODE = "dark_mode";

    private String image_path;
    private int out_width;
    private int out_height;
    /**
     * Starts true rather than false. A caller that never sets it, or a Bundle or URI that omits
     * dark_mode, leaves dark mode on.
     */
    private boolean dark_mode = true;

    /**
     * Creates an empty instance and fills it through setDataFromParcel. Field initializers such as
     * dark_mode = true have already run before the parcel is read.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<CropStation>() {
        @Override
        public CropStation createFromParcel(Parcel source) {
            CropStation cropStation = new CropStation();
            cropStation.setDataFromParcel(source);
            return cropStation;
        }

        @Override
        public CropStation[] newArray(int size) {
            return new CropStation[size];
        }
    };

    public CropStation setImagePath(String image_path) {
        this.image_path = image_path;
        return this;
    }

    public String getImagePath() {
        return image_path;
    }

    public CropStation setOutWidth(int out_width) {
        this.out_width = out_width;
        return this;
    }

    public int getOutWidth() {
        return out_width;
    }

    public CropStation setOutHeight(int out_height) {
        this.out_height = out_height;
        return this;
    }

    public int getOutHeight() {
        return out_height;
    }

    public CropStation setDarkMode(boolean dark_mode) {
        this.dark_mode = dark_mode;
        return this;
    }

    public boolean getDarkMode() {
        return dark_mode;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Current values serve as fallbacks. A Bundle holding only out_width 200 changes that one
        // field and leaves the path, height and dark flag as they were.
        image_path = bundle.getString(PARAM_STRING_IMAGE_PATH, image_path);
        out_width = bundle.getInt(PARAM_INT_OUT_WIDTH, out_width);
        out_height = bundle.getInt(PARAM_INT_OUT_HEIGHT, out_height);
        dark_mode = bundle.getBoolean(PARAM_BOOLEAN_DARK_MODE, dark_mode);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser uriParamsParser) {
        super.setDataFromUri(uri, uriParamsParser);
        // Mirrors the Bundle read key for key, so the same station can be described either by URI
        // parameters or by a Bundle.
        image_path = uriParamsParser.optString(PARAM_STRING_IMAGE_PATH, image_path);
        out_width = uriParamsParser.optInt(PARAM_INT_OUT_WIDTH, out_width);
        out_height = uriParamsParser.optInt(PARAM_INT_OUT_HEIGHT, out_height);
        dark_mode = uriParamsParser.optBoolean(PARAM_BOOLEAN_DARK_MODE, dark_mode);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);

        bundle.putString(PARAM_STRING_IMAGE_PATH, image_path);
        bundle.putInt(PARAM_INT_OUT_WIDTH, out_width);
        bundle.putInt(PARAM_INT_OUT_HEIGHT, out_height);
        bundle.putBoolean(PARAM_BOOLEAN_DARK_MODE,dark_mode);
    }
}
