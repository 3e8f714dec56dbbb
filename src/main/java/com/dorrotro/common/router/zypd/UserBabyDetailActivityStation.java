/*
 * Route parameter holder for a token string and a Serializable detail object. The token travels by
 * Bundle, Parcel or URI; detail is read only from a Bundle, and the URI reader leaves it
 * untouched.
 */
package com.dorrotro.common.router.zypd;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

import java.io.Serializable;

public class UserBabyDetailActivityStation extends BaseStation {
    private String token;
    /**
     * Held as a plain Serializable, so a receiver has to cast it to the type it expects.
     */
    private Serializable detail;        //传参，字段名为detail

    public static final String PARAM_STRING_TOKEN = "token";
    public static final String PARAM_SERIALIZABLE_DETAIL = "detail";

    public UserBabyDetailActivityStation setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public UserBabyDetailActivityStation setDetail(Serializable detail) {
        this.detail = detail;
        return this;
    }

    public Serializable getDetail() {
        return detail;
    }

    /**
     * The Parcel creator builds an empty instance and fills it through setDataFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<UserBabyDetailActivityStation>() {
        @Override
        public UserBabyDetailActivityStation createFromParcel(Parcel source) {
            UserBabyDetailActivityStation stationInfo = new UserBabyDetailActivityStation();
            stationInfo.setDataFromParcel(source);
            return stationInfo;
        }

        @Override
        public UserBabyDetailActivityStation[] newArray(int size) {
            return new UserBabyDetailActivityStation[size];
        }
    };

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // The token falls back to its current value when the key is absent.
        this.token = bundle.getString(PARAM_STRING_TOKEN, this.token);
        // No default is passed for detail, so a Bundle without this key sets detail to null even
        // if it was set before.
        this.detail = bundle.getSerializable(PARAM_SERIALIZABLE_DETAIL);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // Only the token is read from a URI; detail keeps whatever value it already had.
        this.token = parser.optString(PARAM_STRING_TOKEN, this.token);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putString(PARAM_STRING_TOKEN, this.token);
        // Both values are written under the keys read above, so a save and reload restore the
        // token and the object together.
        bundle.putSerializable(PARAM_SERIALIZABLE_DETAIL, this.detail);
    }
}
