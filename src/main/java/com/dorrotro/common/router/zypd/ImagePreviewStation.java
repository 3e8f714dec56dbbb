/*
 * Route parameter holder for a single image address, moved by Bundle, Parcel or URI. In both
 * directions BaseStation's own data is handled first through the super call.
 */
package com.dorrotro.common.router.zypd;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class ImagePreviewStation extends BaseStation {
    private String imageUrl;

    public static final String PARAM_STRING_IMAGE_URL = "imageUrl";

    public ImagePreviewStation setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The Parcel creator builds a blank instance and delegates to the inherited setDataFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<ImagePreviewStation>() {
        @Override
        public ImagePreviewStation createFromParcel(Parcel source) {
            ImagePreviewStation stationInfo = new ImagePreviewStation();
            stationInfo.setDataFromParcel(source);
            return stationInfo;
        }

        @Override
        public ImagePreviewStation[] newArray(int size) {
            return new ImagePreviewStation[size];
        }
    };

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // A missing key keeps the current imageUrl, which is null unless it was set earlier.
        this.imageUrl = bundle.getString(PARAM_STRING_IMAGE_URL, this.imageUrl);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // The URI is looked up under the same key, with the present value passed as the fallback.
        this.imageUrl = parser.optString(PARAM_STRING_IMAGE_URL, this.imageUrl);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // Writes under the key read above, so a save and reload return the same address.
        bundle.putString(PARAM_STRING_IMAGE_URL, this.imageUrl);
    }
}
