/*
 * Route parameter holder for a tab choice, given as a numeric index, a string name, or both. Both
 * values travel together through Bundle, Parcel or URI, and their defaults mark a choice that was
 * not made.
 */
package com.dorrotro.common.router.zypd;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class HomeStation extends BaseStation {
    /**
     * The defaults -1 and the empty string stand for no tab given, so a caller that sets only tab
     * leaves tabIndex at -1, and the pair shows which form was supplied.
     */
    private int tabIndex = -1;
    private String tab = "";

    public static final String PARAM_INT_TAB_INDEX = "tabIndex";
    public static final String PARAM_STRING_TAB = "tab";

    public HomeStation setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        return this;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public HomeStation setTab(String tab) {
        this.tab = tab;
        return this;
    }

    public String getTab() {
        return tab;
    }

    /**
     * The Parcel creator makes an empty HomeStation and fills it through the inherited
     * setDataFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<HomeStation>() {
        @Override
        public HomeStation createFromParcel(Parcel source) {
            HomeStation stationInfo = new HomeStation();
            stationInfo.setDataFromParcel(source);
            return stationInfo;
        }

        @Override
        public HomeStation[] newArray(int size) {
            return new HomeStation[size];
        }
    };

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Missing keys keep the current value, so a Bundle holding only tab leaves tabIndex at its
        // default of -1.
        this.tabIndex = bundle.getInt(PARAM_INT_TAB_INDEX, this.tabIndex);
        this.tab = bundle.getString(PARAM_STRING_TAB, this.tab);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // With tabIndex absent from the URI, the parser is handed the current value, -1 on a fresh
        // station, as the fallback.
        this.tabIndex = parser.optInt(PARAM_INT_TAB_INDEX, this.tabIndex);
        this.tab = parser.optString(PARAM_STRING_TAB, this.tab);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // Both values are always written, defaults included, so a reload finds -1 or an empty
        // string rather than a missing key.
        bundle.putInt(PARAM_INT_TAB_INDEX, this.tabIndex);
        bundle.putString(PARAM_STRING_TAB, this.tab);
    }
}
