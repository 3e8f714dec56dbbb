/*
 * Carries one Parcelable, the station to jump to, on top of the base station data, and moves it in
 * and out of a Bundle under the "jumpStation" key. URI parsing adds nothing, so the nested station
 * can only arrive through a Bundle.
 */
package com.dorrotro.common.router.common;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class NotificationStation extends BaseStation {
    public static final String PARAM_PARCELABLE_JUMP_STATION = "jumpStation";
    private Parcelable jumpStation;

    public NotificationStation setJumpStation(Parcelable jumpStation) {
        this.jumpStation = jumpStation;
        return this;
    }

    public Parcelable getJumpStation() {
        return this.jumpStation;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // getParcelable has no fallback argument here, so a bundle without the key resets
        // jumpStation to null instead of keeping its current value.
        jumpStation = bundle.getParcelable(PARAM_PARCELABLE_JUMP_STATION);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser uriParams) {
        super.setDataFromUri(uri, uriParams);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // Written even when null; reading it back gives null in both cases.
        bundle.putParcelable(PARAM_PARCELABLE_JUMP_STATION, jumpStation);
    }

    public static final Creator CREATOR = new Creator<NotificationStation>() {
        @Override
        public NotificationStation createFromParcel(Parcel source) {
            NotificationStation station = new NotificationStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public NotificationStation[] newArray(int size) {
            return new NotificationStation[size];
        }
    };
}
