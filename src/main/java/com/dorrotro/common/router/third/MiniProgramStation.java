/*
 * Carries four route parameters (user_name, path, type, url) for BaseStation routing and moves
 * them between its fields, a Bundle, a Parcel and a parsed URI. Callers fill it with the chaining
 * setters, and saveDataToBundle writes each field under its key. setDataFromBundle or
 * setDataFromUri read the fields back, and each of these methods lets BaseStation handle its own
 * data first through the super call.
 */
package com.dorrotro.common.router.third;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class MiniProgramStation extends BaseStation {
    private String user_name;       //参数名必须为user_name
    private String path;            //参数名必须为path
    private int type;               //参数名必须为type
    private String url;             //参数名必须为url

    /**
     * These keys are shared by the reader and writer methods below, so renaming one on only one
     * side breaks the round trip, because a read under an absent key keeps the current field
     * value.
     */
    public static final String PARAM_STRING_USER_NAME = "user_name";
    public static final String PARAM_STRING_PATH = "path";
    public static final String PARAM_INT_TYPE = "type";
    public static final String PARAM_STRING_URL = "url";

    public MiniProgramStation setUserName(String user_name) {
        this.user_name = user_name;
        return this;
    }

    public String getUserName() {
        return user_name;
    }

    public MiniProgramStation setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Overrides the base accessor, so callers asking this station for its path get this parameter
     * rather than the BaseStation result.
     */
    @Override
    public String getPath() {
        return path;
    }

    public MiniProgramStation setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public MiniProgramStation setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Rebuilds a station from a Parcel by creating an empty instance and handing the Parcel to the
     * setDataFromParcel it inherits from BaseStation.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<MiniProgramStation>() {
        @Override
        public MiniProgramStation createFromParcel(Parcel source) {
            MiniProgramStation stationInfo = new MiniProgramStation();
            stationInfo.setDataFromParcel(source);
            return stationInfo;
        }

        @Override
        public MiniProgramStation[] newArray(int size) {
            return new MiniProgramStation[size];
        }
    };

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Each key is read with the current field as its default, so a key missing from the Bundle
        // leaves that field unchanged; with no type key and no setType call, type stays 0.
        this.user_name = bundle.getString(PARAM_STRING_USER_NAME, this.user_name);
        this.path = bundle.getString(PARAM_STRING_PATH, this.path);
        this.type = bundle.getInt(PARAM_INT_TYPE, this.type);
        this.url = bundle.getString(PARAM_STRING_URL, this.url);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // URI parameters follow the same rule: the current value is passed to the parser as the
        // fallback for a parameter that is not present.
        this.user_name = parser.optString(PARAM_STRING_USER_NAME, this.user_name);
        this.path = parser.optString(PARAM_STRING_PATH, this.path);
        this.type = parser.optInt(PARAM_INT_TYPE, this.type);
        this.url = parser.optString(PARAM_STRING_URL, this.url);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // Every field is written, nulls included, under the keys setDataFromBundle reads, so a
        // save followed by a load restores the same values.
        bundle.putString(PARAM_STRING_USER_NAME, this.user_name);
        bundle.putString(PARAM_STRING_PATH, this.path);
        bundle.putInt(PARAM_INT_TYPE, this.type);
        bundle.putString(PARAM_STRING_URL, this.url);
    }
}
