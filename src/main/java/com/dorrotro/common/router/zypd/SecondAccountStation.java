/*
 * Route parameter holder for one boolean flag, change, moved through Bundle, Parcel or URI
 * together with BaseStation's parameters.
 */
package com.dorrotro.common.router.zypd;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class SecondAccountStation extends BaseStation {
    /**
     * Defaults to false, so a route that never sets or supplies the flag reads false.
     */
    private boolean change = false;

    public static final String PARAM_BOOLEAN_CHANGE = "change";

    public SecondAccountStation setChange(boolean change) {
        this.change = change;
        return this;
    }

    public boolean getChange() {
        return change;
    }

    /**
     * The Parcel creator builds an empty instance and delegates to the inherited
     * setDataFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<SecondAccountStation>() {
        @Override
        public SecondAccountStation createFromParcel(Parcel source) {
            SecondAccountStation stationInfo = new SecondAccountStation();
            stationInfo.setDataFromParcel(source);
            return stationInfo;
        }

        @Override
        public SecondAccountStation[] newArray(int size) {
            return new SecondAccountStation[size];
        }
    };

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // With no change key in the Bundle, the current value is kept, for example false on a
        // fresh station.
        this.change = bundle.getBoolean(PARAM_BOOLEAN_CHANGE, this.change);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // The URI flag is read with optBoolean, and the present value is passed as the fallback.
        this.change = parser.optBoolean(PARAM_BOOLEAN_CHANGE, this.change);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // Always written, so a reloaded Bundle holds an explicit true or false.
        bundle.putBoolean(PARAM_BOOLEAN_CHANGE, this.change);
    }
}
