/*
 * Station for authorization pages that carries an app key, app id, app secret and an extras string
 * on top of BaseStation's data. All four travel the same way through Bundle, URI and this class's
 * own Parcel CREATOR. Each read passes the current value as its fallback. The fields start as
 * empty strings, so the getters return "" rather than null when nothing was set or received.
 */
package com.dorrotro.common.router.account;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

/**
 * 授权相关参数的指令
 */
public class AuthStation extends BaseStation {

    public static final String PARAM_STRING_APP_KEY = "appKey";
    public static final String PARAM_STRING_APP_ID = "appId";
    public static final String PARAM_STRING_APP_SECRET = "appSecret";
    public static final String PARAM_STRING_EXTRAS = "extras";

    public final static Parcelable.Creator<AuthStation> CREATOR = new Parcelable.Creator<AuthStation>() {
        @Override
        public AuthStation createFromParcel(Parcel source) {
            // Builds an AuthStation, not a BaseStation, so unparcelling keeps these four fields;
            // setDataFromParcel supplies the data.
            AuthStation station = new AuthStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public AuthStation[] newArray(int size) {
            return new AuthStation[size];
        }
    };


    private String appKey = "";

    private String appId = "";

    private String appSecret = "";

    private String extras = "";

    public AuthStation setAppKey(String appKey){
        this.appKey = appKey;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public AuthStation setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public AuthStation setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public AuthStation setExtras(String extras) {
        this.extras = extras;
        return this;
    }

    public String getExtras() {
        return extras;
    }


    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // getString with a default also returns the default for null entries. So after
        // setAppKey(null) and a round trip through saveDataToBundle, a fresh station reads "" for
        // appKey.
        appKey = bundle.getString(PARAM_STRING_APP_KEY, appKey);
        appId = bundle.getString(PARAM_STRING_APP_ID, appId);
        appSecret = bundle.getString(PARAM_STRING_APP_SECRET, appSecret);
        extras = bundle.getString(PARAM_STRING_EXTRAS, extras);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // URI parameters follow the same fallback, so absent ones leave the empty-string defaults.
        appKey = parser.optString(PARAM_STRING_APP_KEY, appKey);
        appId = parser.optString(PARAM_STRING_APP_ID, appId);
        appSecret = parser.optString(PARAM_STRING_APP_SECRET, appSecret);
        extras = parser.optString(PARAM_STRING_EXTRAS, extras);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // All four keys are written every time, including empty strings, so a bundle read back
        // restores exactly these values.
        bundle.putString(PARAM_STRING_APP_KEY, appKey);
        bundle.putString(PARAM_STRING_APP_ID, appId);
        bundle.putString(PARAM_STRING_APP_SECRET, appSecret);
        bundle.putString(PARAM_STRING_EXTRAS, extras);
    }
}
