/*
 * Route parameter holder for a single search string stored under the key searchContnet, moved
 * through Bundle, Parcel or URI after BaseStation handles its own data.
 */
package com.dorrotro.common.router.zypd;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class SearchContentActivityStation extends BaseStation {
    private String searchContnet;

    /**
     * Senders must use exactly this spelling in the URI or Bundle, because any other key is simply
     * not found and the field keeps its value.
     */
    public static final String PARAM_STRING_SEARCH_CONTNET = "searchContnet";

    public SearchContentActivityStation setSearchContnet(String searchContnet) {
        this.searchContnet = searchContnet;
        return this;
    }

    public String getSearchContnet() {
        return searchContnet;
    }

    /**
     * The Parcel creator makes a blank instance and hands the Parcel to setDataFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<SearchContentActivityStation>() {
        @Override
        public SearchContentActivityStation createFromParcel(Parcel source) {
            SearchContentActivityStation stationInfo = new SearchContentActivityStation();
            stationInfo.setDataFromParcel(source);
            return stationInfo;
        }

        @Override
        public SearchContentActivityStation[] newArray(int size) {
            return new SearchContentActivityStation[size];
        }
    };

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // A missing key falls back to the current value, which is null on a fresh station.
        this.searchContnet = bundle.getString(PARAM_STRING_SEARCH_CONTNET, this.searchContnet);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // URI parameters follow the same fallback, with the current string passed to optString.
        this.searchContnet = parser.optString(PARAM_STRING_SEARCH_CONTNET, this.searchContnet);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // Saves under the same key, so a later setDataFromBundle restores this value.
        bundle.putString(PARAM_STRING_SEARCH_CONTNET, this.searchContnet);
    }
}
