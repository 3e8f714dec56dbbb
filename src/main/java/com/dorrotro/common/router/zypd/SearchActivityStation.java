/*
 * Route parameter holder for a search string, moved through Bundle, Parcel or URI on top of
 * BaseStation's own parameters, with a chaining setter to build it.
 */
package com.dorrotro.common.router.zypd;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class SearchActivityStation extends BaseStation {
    /**
     * Null until it is set, because no initial value is given.
     */
    private String searchText;

    public static final String PARAM_STRING_SEARCH_TEXT = "searchText";

    public SearchActivityStation setSearchText(String searchText) {
        this.searchText = searchText;
        return this;
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * The Parcel creator builds an empty station and fills it through the inherited
     * setDataFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<SearchActivityStation>() {
        @Override
        public SearchActivityStation createFromParcel(Parcel source) {
            SearchActivityStation stationInfo = new SearchActivityStation();
            stationInfo.setDataFromParcel(source);
            return stationInfo;
        }

        @Override
        public SearchActivityStation[] newArray(int size) {
            return new SearchActivityStation[size];
        }
    };

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // An absent key leaves searchText as it was, so an earlier setSearchText value survives a
        // Bundle without this key.
        this.searchText = bundle.getString(PARAM_STRING_SEARCH_TEXT, this.searchText);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // The URI value replaces the field only through the parser, which is handed the current
        // text as the fallback.
        this.searchText = parser.optString(PARAM_STRING_SEARCH_TEXT, this.searchText);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // Writing under the same key that is read above makes a save and reload return the same
        // text.
        bundle.putString(PARAM_STRING_SEARCH_TEXT, this.searchText);
    }
}
