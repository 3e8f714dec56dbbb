/*
 * Carries one nested Parcelable between screens as a router station. Callers set it with the
 * chaining setter, saveDataToBundle writes it under the jumpStation key, and setDataFromBundle
 * reads it back after the base class restores its own fields. No URI parameter sets it, so
 * setDataFromUri only hands off to the base class.
 */
package com.dorrotro.common.router.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class LauncherStation extends BaseStation {
    public static final String PARAM_PARCELABLE_JUMP_STATION = "jumpStation";

    /**
     * Null until a setter or a read fills it. Reading a Bundle without the jumpStation key resets
     * it to null, because getParcelable is called with no fallback.
     */
    private Parcelable jumpStation;

    public static final Creator CREATOR = new Creator<LauncherStation>() {
        @Override
        public LauncherStation createFromParcel(Parcel source) {
            LauncherStation launcherStation = new LauncherStation();
            launcherStation.setDataFromParcel(source);
            return launcherStation;
        }

        @Override
        public LauncherStation[] newArray(int size) {
            return new LauncherStation[size];
        }
    };

    public LauncherStation setJumpStation(Parcelable jumpStation) {
        this.jumpStation = jumpStation;
        return this;
    }

    public Parcelable getJumpStation() {
        return jumpStation;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        jumpStation = bundle.getParcelable(PARAM_PARCELABLE_JUMP_STATION);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser uriParamsParser) {
        super.setDataFromUri(uri, uriParamsParser);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putParcelable(PARAM_PARCELABLE_JUMP_STATION, jumpStation);
    }
}
