/*
 * Route parameter holder for two strings, action and sid, moved by Bundle, Parcel or URI on top of
 * BaseStation's own data. The setters chain, each read or write runs the base class step first,
 * and the key constants tie the writer to both readers.
 */
package com.dorrotro.common.router.zypd;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class AdminPsdActivityStation extends BaseStation {
    private String action;
    private String sid;

    public static final String PARAM_STRING_ACTION = "action";
    public static final String PARAM_STRING_SID = "sid";

    public AdminPsdActivityStation setAction(String action) {
        this.action = action;
        return this;
    }

    public String getAction() {
        return action;
    }

    public AdminPsdActivityStation setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getSid() {
        return sid;
    }

    /**
     * The Parcel creator starts from a blank station and lets the inherited setDataFromParcel fill
     * it.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<AdminPsdActivityStation>() {
        @Override
        public AdminPsdActivityStation createFromParcel(Parcel source) {
            AdminPsdActivityStation stationInfo = new AdminPsdActivityStation();
            stationInfo.setDataFromParcel(source);
            return stationInfo;
        }

        @Override
        public AdminPsdActivityStation[] newArray(int size) {
            return new AdminPsdActivityStation[size];
        }
    };

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Absent keys fall back to the current value, so a Bundle carrying only sid keeps an
        // action that was set earlier.
        this.action = bundle.getString(PARAM_STRING_ACTION, this.action);
        this.sid = bundle.getString(PARAM_STRING_SID, this.sid);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // The current values are passed as fallbacks, so a URI that names only one of the two
        // parameters leaves the other field as it was.
        this.action = parser.optString(PARAM_STRING_ACTION, this.action);
        this.sid = parser.optString(PARAM_STRING_SID, this.sid);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // These key names must match the ones read above for a save and reload to restore both
        // strings.
        bundle.putString(PARAM_STRING_ACTION, this.action);
        bundle.putString(PARAM_STRING_SID, this.sid);
    }
}
