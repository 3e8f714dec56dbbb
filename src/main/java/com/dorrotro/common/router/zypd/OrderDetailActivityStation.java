/*
 * Route parameter holder for one long identifier, moved through Bundle, Parcel or URI after
 * BaseStation's own data.
 */
package com.dorrotro.common.router.zypd;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class OrderDetailActivityStation extends BaseStation {
    /**
     * Stays 0 when no id is set or supplied.
     */
    private long id;

    public static final String PARAM_LONG_ID = "id";

    public OrderDetailActivityStation setId(long id) {
        this.id = id;
        return this;
    }

    public long getId() {
        return id;
    }

    /**
     * The Parcel creator creates an empty instance and lets setDataFromParcel fill it.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<OrderDetailActivityStation>() {
        @Override
        public OrderDetailActivityStation createFromParcel(Parcel source) {
            OrderDetailActivityStation stationInfo = new OrderDetailActivityStation();
            stationInfo.setDataFromParcel(source);
            return stationInfo;
        }

        @Override
        public OrderDetailActivityStation[] newArray(int size) {
            return new OrderDetailActivityStation[size];
        }
    };

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Read as a long with the current id as the default; Bundle getters are typed, so a value
        // stored under this key with putInt would give back the default instead.
        this.id = bundle.getLong(PARAM_LONG_ID, this.id);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // The URI parameter is read with optLong, and the present id is passed as the fallback.
        this.id = parser.optLong(PARAM_LONG_ID, this.id);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putLong(PARAM_LONG_ID, this.id);
    }
}
