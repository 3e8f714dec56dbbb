/*
 * Route parameter holder for three values, an int classId and the strings pid and adzoneId, moved
 * through Bundle, Parcel or URI. Each reader and writer runs BaseStation's step first, then
 * handles the three keys in the same order.
 */
package com.dorrotro.common.router.zypd;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class ShopDetailActivityStation extends BaseStation {
    /**
     * Stays 0 unless it is set or supplied; the two strings stay null.
     */
    private int classId;
    private  String pid;
    private String adzoneId;

    public static final String PARAM_INT_CLASS_ID = "classId";
    public static final String PARAM_STRING_PID = "pid";
    public static final String PARAM_STRING_ADZONE_ID = "adzoneId";

    public ShopDetailActivityStation setClassId(int classId) {
        this.classId = classId;
        return this;
    }

    public int getClassId() {
        return classId;
    }

    public ShopDetailActivityStation setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public String getPid() {
        return pid;
    }

    public ShopDetailActivityStation setAdzoneId(String adzoneId) {
        this.adzoneId = adzoneId;
        return this;
    }

    public String getAdzoneId() {
        return adzoneId;
    }

    /**
     * The Parcel creator makes an empty instance and lets the inherited setDataFromParcel fill it.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<ShopDetailActivityStation>() {
        @Override
        public ShopDetailActivityStation createFromParcel(Parcel source) {
            ShopDetailActivityStation stationInfo = new ShopDetailActivityStation();
            stationInfo.setDataFromParcel(source);
            return stationInfo;
        }

        @Override
        public ShopDetailActivityStation[] newArray(int size) {
            return new ShopDetailActivityStation[size];
        }
    };

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Each key falls back to the current field, so a Bundle holding only pid leaves classId at
        // 0 and adzoneId unchanged.
        this.classId = bundle.getInt(PARAM_INT_CLASS_ID, this.classId);
        this.pid = bundle.getString(PARAM_STRING_PID, this.pid);
        this.adzoneId = bundle.getString(PARAM_STRING_ADZONE_ID, this.adzoneId);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // classId is parsed as an int with optInt, and for every parameter the current value is
        // passed as the fallback.
        this.classId = parser.optInt(PARAM_INT_CLASS_ID, this.classId);
        this.pid = parser.optString(PARAM_STRING_PID, this.pid);
        this.adzoneId = parser.optString(PARAM_STRING_ADZONE_ID, this.adzoneId);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // All three values are always written, so a reload sees 0 or null rather than a missing
        // key.
        bundle.putInt(PARAM_INT_CLASS_ID, this.classId);
        bundle.putString(PARAM_STRING_PID, this.pid);
        bundle.putString(PARAM_STRING_ADZONE_ID, this.adzoneId);
    }
}
