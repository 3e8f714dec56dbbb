/*
 * Holds the options for a photo picker: single or multi selection, an avatar crop mode with its
 * Parcelable crop options, preview, dark mode, an image count, an original-image flag, confirm
 * button text and a Parcelable result. Field initializers supply the defaults. The Bundle and URI
 * reads pass each current value as the fallback, so absent keys keep those defaults. The URI path
 * covers only the primitive and string options; the two Parcelables move only through a Bundle or
 * a setter.
 */
package com.dorrotro.common.router.localalbum;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class PickPhotoStation extends BaseStation {

    public static final String PARAM_BOOLEAN_SINGLE_MODE = "single_mode";
    public static final String PARAM_BOOLEAN_CROP_AVATAR_MODEL = "crop_avatar_model";
    public static final String PARAM_PARCELABLE_CROP_OPTIONS = "crop_options";
    public static final String PARAM_BOOLEAN_NEED_PREVIEW = "need_preview";
    public static final String PARAM_BOOLEAN_IS_DARK_MODE = "is_dark_mode";
    public static final String PARAM_INT_IMAGE_COUNT = "image_count";
    public static final String PARAM_BOOLEAN_NEED_ORIGINAL_IMAGE = "need_original_image";
    public static final String PARAM_STRING_ENTER_BTN_TEXT = "enter_btn_text";
    public static final String PARAM_PARCELABLE_FLUTTER_RESULT = "flutter_result";

    /**
     * Defaults are single_mode off, crop_avatar_model off, need_preview and is_dark_mode on,
     * image_count 9 and need_original_image off. They hold for any instance built by the Creator
     * or the constructor until a setter or a read overrides them.
     */
    private boolean single_mode = false;
    private boolean crop_avatar_model = false;
    /**
     * This class only stores the value and copies it into and out of Bundles; it never inspects
     * it, so the caller that builds the station chooses its concrete type.
     */
    private Parcelable crop_options;
    private boolean need_preview = true;
    private boolean is_dark_mode = true;
    private int image_count = 9;
    private boolean need_original_image = false;
    private String enter_btn_text;
    private Parcelable flutter_result;

    /**
     * Starts from the field initializers, so image_count is 9 and need_preview is true before
     * setDataFromParcel applies the parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<PickPhotoStation>() {
        @Override
        public PickPhotoStation createFromParcel(Parcel source) {
            PickPhotoStation pickPhotoStation = new PickPhotoStation();
            pickPhotoStation.setDataFromParcel(source);
            return pickPhotoStation;
        }

        @Override
        public PickPhotoStation[] newArray(int size) {
            return new PickPhotoStation[size];
        }
    };

    public PickPhotoStation setSingleMode(boolean single_mode) {
        this.single_mode = single_mode;
        return this;
    }

    public boolean getSingleMode() {
        return single_mode;
    }

    public PickPhotoStation setCropAvatarModel(boolean crop_avatar_model) {
        this.crop_avatar_model = crop_avatar_model;
        return this;
    }

    public boolean getCropAvatarModel() {
        return crop_avatar_model;
    }

    public PickPhotoStation setCropOptions(Parcelable crop_options) {
        this.crop_options = crop_options;
        return this;
    }

    public Parcelable getCropOptions() {
        return crop_options;
    }

    public PickPhotoStation setNeedPreview(boolean need_preview) {
        this.need_preview = need_preview;
        return this;
    }

    public boolean getNeedPreview() {
        return need_preview;
    }

    public PickPhotoStation setIsDarkMode(boolean is_dark_mode) {
        this.is_dark_mode = is_dark_mode;
        return this;
    }

    public boolean getIsDarkMode() {
        return is_dark_mode;
    }

    public PickPhotoStation setImageCount(int image_count) {
        this.image_count = image_count;
        return this;
    }

    public int getImageCount() {
        return image_count;
    }

    public PickPhotoStation setNeedOriginalImage(boolean need_original_image) {
        this.need_original_image = need_original_image;
        return this;
    }

    public boolean getNeedOriginalImage() {
        return need_original_image;
    }

    public PickPhotoStation setEnterBtnText(String enter_btn_text) {
        this.enter_btn_text = enter_btn_text;
        return this;
    }

    public String getEnterBtnText() {
        return enter_btn_text;
    }

    public PickPhotoStation setFlutterResult(Parcelable flutter_result) {
        this.flutter_result = flutter_result;
        return this;
    }

    public Parcelable getFlutterResult() {
        return flutter_result;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        single_mode = bundle.getBoolean(PARAM_BOOLEAN_SINGLE_MODE, single_mode);
        crop_avatar_model = bundle.getBoolean(PARAM_BOOLEAN_CROP_AVATAR_MODEL, crop_avatar_model);
        // Unlike the primitive reads, the two getParcelable calls have no fallback. A Bundle
        // lacking crop_options or flutter_result sets that field to null, even if a setter filled
        // it earlier.
        crop_options = bundle.getParcelable(PARAM_PARCELABLE_CROP_OPTIONS);
        need_preview = bundle.getBoolean(PARAM_BOOLEAN_NEED_PREVIEW, need_preview);
        is_dark_mode = bundle.getBoolean(PARAM_BOOLEAN_IS_DARK_MODE, is_dark_mode);
        // Example: a fresh station that reads a Bundle with image_count 1 and no single_mode key
        // ends with image_count 1 and single_mode still false.
        image_count = bundle.getInt(PARAM_INT_IMAGE_COUNT, image_count);
        need_original_image = bundle.getBoolean(PARAM_BOOLEAN_NEED_ORIGINAL_IMAGE, need_original_image);
        enter_btn_text = bundle.getString(PARAM_STRING_ENTER_BTN_TEXT,enter_btn_text);
        flutter_result = bundle.getParcelable(PARAM_PARCELABLE_FLUTTER_RESULT);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser uriParamsParser) {
        super.setDataFromUri(uri, uriParamsParser);
        // crop_options and flutter_result are not read here, so they keep whatever value they
        // already hold.
        single_mode = uriParamsParser.optBoolean(PARAM_BOOLEAN_SINGLE_MODE, single_mode);
        crop_avatar_model = uriParamsParser.optBoolean(PARAM_BOOLEAN_CROP_AVATAR_MODEL, crop_avatar_model);
        need_preview = uriParamsParser.optBoolean(PARAM_BOOLEAN_NEED_PREVIEW, need_preview);
        is_dark_mode = uriParamsParser.optBoolean(PARAM_BOOLEAN_IS_DARK_MODE, is_dark_mode);
        // The current count, 9 on a fresh station, is passed as the optInt default, so a URI
        // without image_count leaves it at 9.
        image_count = uriParamsParser.optInt(PARAM_INT_IMAGE_COUNT, image_count);
        need_original_image = uriParamsParser.optBoolean(PARAM_BOOLEAN_NEED_ORIGINAL_IMAGE, need_original_image);
        enter_btn_text = uriParamsParser.optString(PARAM_STRING_ENTER_BTN_TEXT,enter_btn_text);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);

        // Writes all nine keys, including both Parcelables even when null, so setDataFromBundle on
        // the receiving side finds every key it reads.
        bundle.putBoolean(PARAM_BOOLEAN_SINGLE_MODE, single_mode);
        bundle.putBoolean(PARAM_BOOLEAN_CROP_AVATAR_MODEL, crop_avatar_model);
        bundle.putParcelable(PARAM_PARCELABLE_CROP_OPTIONS, crop_options);
        bundle.putBoolean(PARAM_BOOLEAN_NEED_PREVIEW, need_preview);
        bundle.putBoolean(PARAM_BOOLEAN_IS_DARK_MODE, is_dark_mode);
        bundle.putInt(PARAM_INT_IMAGE_COUNT, image_count);
        bundle.putBoolean(PARAM_BOOLEAN_NEED_ORIGINAL_IMAGE, need_original_image);
        bundle.putString(PARAM_STRING_ENTER_BTN_TEXT,enter_btn_text);
        bundle.putParcelable(PARAM_PARCELABLE_FLUTTER_RESULT,flutter_result);
    }
}
