/*
 * Route parameter holder for a single string stored under imageUrl, moved through Bundle, Parcel
 * or URI after BaseStation's own parameters.
 */
package com.dorrotro.common.router.zypd;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class TaskSearchStation extends BaseStation {
    /**
     * Null until it is set or supplied, because no initial value is given.
     */
    private String imageUrl;

    public static final String PARAM_STRING_IMAGE_URL = "imageUrl";

    public TaskSearchStation setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The Parcel creator builds a blank instance and delegates to the inherited setDataFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<TaskSearchStation>() {
        @Override
        public TaskSearchStation createFromParcel(Parcel source) {
            TaskSearchStation stationInfo = new TaskSearchStation();
            stationInfo.setDataFromParcel(source);
            return stationInfo;
        }

        @Override
        public TaskSearchStation[] newArray(int size) {
            return new TaskSearchStation[size];
        }
    };

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // A missing key keeps the current value, so an earlier setImageUrl call survives.
        this.imageUrl = bundle.getString(PARAM_STRING_IMAGE_URL, this.imageUrl);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // The URI parameter is read under the same key, with the present value as the fallback.
        this.imageUrl = parser.optString(PARAM_STRING_IMAGE_URL, this.imageUrl);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // Saves under the key read above, which lets a save and reload keep the value.
        bundle.putString(PARAM_STRING_IMAGE_URL, this.imageUrl);
    }
}
