/*
 * Holds the arguments for an image crop step: a source path, an output path, a target width and
 * height, and a crop flag. All three transfer paths (Bundle in, URI in, Bundle out) call the base
 * class first and then handle the same five keys. As a result, values written by saveDataToBundle
 * are read back unchanged by setDataFromBundle. Setters return the instance, so a caller can chain
 * them before routing.
 */
package com.dorrotro.common.router.localalbum;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class CropImageStation extends BaseStation {

    public static final String PARAM_STRING_IMAGE_PATH = "image_path";
    public static final String PARAM_STRING_OUTPUT_PATH = "output_path";
    public static final String PARAM_INT_OUT_WIDTH = "out_width";
    public static final String PARAM_INT_OUT_HEIGHT = "out_height";
    public static final String PARAM_BOOLEAN_NEED_CROP = "need_crop";

    /**
     * These fields start at Java defaults (null paths, width and height 0, crop flag false) until
     * a setter or a read replaces them.
     */
    private String image_path;
    private String output_path;
    private int out_width;
    private int out_height;
    private boolean need_crop;

    /**
     * Builds a fresh instance with the no-argument constructor, then lets setDataFromParcel fill
     * it from the parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<CropImageStation>() {
        @Override
        public CropImageStation createFromParcel(Parcel source) {
            CropImageStation cropImageStation = new CropImageStation();
            cropImageStation.setDataFromParcel(source);
            return cropImageStation;
        }

        @Override
        public CropImageStation[] newArray(int size) {
            return new CropImageStation[size];
        }
    };

    public CropImageStation setImagePath(String image_path) {
        this.image_path = image_path;
        return this;
    }

    public String getImagePath() {
        return image_path;
    }

    public CropImageStation setOutputPath(String output_path) {
        this.output_path = output_path;
        return this;
    }

    public String getOutputPath() {
        return output_path;
    }

    public CropImageStation setOutWidth(int out_width) {
        this.out_width = out_width;
        return this;
    }

    public int getOutWidth() {
        return out_width;
    }

    public CropImageStation setOutHeight(int out_height) {
        this.out_height = out_height;
        return this;
    }

    public int getOutHeight() {
        return out_height;
    }

    public CropImageStation setNeedCrop(boolean need_crop) {
        this.need_crop = need_crop;
        return this;
    }

    public boolean getNeedCrop() {
        return need_crop;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Each read passes the current field as the fallback, so a key missing from the Bundle
        // leaves that field as it was. For example, an out_width of 300 set earlier survives a
        // Bundle that holds only image_path.
        image_path = bundle.getString(PARAM_STRING_IMAGE_PATH, image_path);
        output_path = bundle.getString(PARAM_STRING_OUTPUT_PATH, output_path);
        out_width = bundle.getInt(PARAM_INT_OUT_WIDTH, out_width);
        out_height = bundle.getInt(PARAM_INT_OUT_HEIGHT, out_height);
        need_crop = bundle.getBoolean(PARAM_BOOLEAN_NEED_CROP, need_crop);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser uriParamsParser) {
        super.setDataFromUri(uri, uriParamsParser);
        // The current value is passed as the default to each opt call, mirroring the Bundle read.
        // Parameters absent from the URI therefore keep their present values instead of dropping
        // to 0 or false.
        image_path = uriParamsParser.optString(PARAM_STRING_IMAGE_PATH, image_path);
        output_path = uriParamsParser.optString(PARAM_STRING_OUTPUT_PATH, output_path);
        out_width = uriParamsParser.optInt(PARAM_INT_OUT_WIDTH, out_width);
        out_height = uriParamsParser.optInt(PARAM_INT_OUT_HEIGHT, out_height);
        need_crop = uriParamsParser.optBoolean(PARAM_BOOLEAN_NEED_CROP, need_crop);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);

        // Every field is written, even when it is 0 or false, so a reader that uses fallbacks gets
        // these written values rather than its own defaults.
        bundle.putString(PARAM_STRING_IMAGE_PATH, image_path);
        bundle.putString(PARAM_STRING_OUTPUT_PATH, output_path);
        bundle.putInt(PARAM_INT_OUT_WIDTH, out_width);
        bundle.putInt(PARAM_INT_OUT_HEIGHT, out_height);
        bundle.putBoolean(PARAM_BOOLEAN_NEED_CROP, need_crop);
    }
}
