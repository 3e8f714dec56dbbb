/*
 * Route parameter holder for a web page address and its title, moved through Bundle, Parcel or
 * URI. It overrides BaseStation's title accessors, so the title lives in this class's own field
 * and is saved under its own key.
 */
package com.dorrotro.common.router.zypd;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

/**
 * The title setter and getter below replace the base versions, so any base code calling getTitle
 * on this station reads this field.
 */
public class SettingWebPageStation extends BaseStation {
    private String url;
    private String title;

    public static final String PARAM_STRING_URL = "url";
    public static final String PARAM_STRING_TITLE = "title";

    public SettingWebPageStation setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The covariant return type keeps chaining on this subclass, as in setUrl(u).setTitle(t).
     */
    @Override
    public SettingWebPageStation setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The Parcel creator creates a blank station and fills it through setDataFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<SettingWebPageStation>() {
        @Override
        public SettingWebPageStation createFromParcel(Parcel source) {
            SettingWebPageStation stationInfo = new SettingWebPageStation();
            stationInfo.setDataFromParcel(source);
            return stationInfo;
        }

        @Override
        public SettingWebPageStation[] newArray(int size) {
            return new SettingWebPageStation[size];
        }
    };

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Absent keys keep the current values, so a Bundle with only url leaves an earlier title
        // in place.
        this.url = bundle.getString(PARAM_STRING_URL, this.url);
        this.title = bundle.getString(PARAM_STRING_TITLE, this.title);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // From a URI, both parameters are read with the present values passed as fallbacks.
        this.url = parser.optString(PARAM_STRING_URL, this.url);
        this.title = parser.optString(PARAM_STRING_TITLE, this.title);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // Both strings are written under the keys read above, so a save and reload restore them
        // together.
        bundle.putString(PARAM_STRING_URL, this.url);
        bundle.putString(PARAM_STRING_TITLE, this.title);
    }
}
