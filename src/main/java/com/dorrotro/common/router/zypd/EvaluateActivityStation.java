/*
 * Route parameter holder for one Serializable object, suggestItem, which this class moves only
 * through a Bundle. The URI reader adds nothing beyond what BaseStation reads itself.
 */
package com.dorrotro.common.router.zypd;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

import java.io.Serializable;

public class EvaluateActivityStation extends BaseStation {
    /**
     * Held as a plain Serializable, so a receiver must cast it to the concrete type it expects.
     */
    private Serializable suggestItem;

    public static final String PARAM_SERIALIZABLE_SUGGEST_ITEM = "suggestItem";

    public EvaluateActivityStation setSuggestItem(Serializable suggestItem) {
        this.suggestItem = suggestItem;
        return this;
    }

    public Serializable getSuggestItem() {
        return suggestItem;
    }

    /**
     * Builds the station from a Parcel using an empty instance and the inherited
     * setDataFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<EvaluateActivityStation>() {
        @Override
        public EvaluateActivityStation createFromParcel(Parcel source) {
            EvaluateActivityStation stationInfo = new EvaluateActivityStation();
            stationInfo.setDataFromParcel(source);
            return stationInfo;
        }

        @Override
        public EvaluateActivityStation[] newArray(int size) {
            return new EvaluateActivityStation[size];
        }
    };

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // No default is passed here, so a Bundle without this key sets suggestItem to null, even
        // if it was set before.
        this.suggestItem = bundle.getSerializable(PARAM_SERIALIZABLE_SUGGEST_ITEM);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        // Only the base parameters are taken from a URI; suggestItem is not read here and keeps
        // its current value.
        super.setDataFromUri(uri, parser);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putSerializable(PARAM_SERIALIZABLE_SUGGEST_ITEM, this.suggestItem);
    }
}
