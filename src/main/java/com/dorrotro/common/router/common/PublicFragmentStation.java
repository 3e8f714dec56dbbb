/*
 * Adds a fragment name to the base station data and keeps it in step across Bundle, URI parameters
 * and Parcel. Both readers run the base class first, then look up "intent_fragment_name" with the
 * current value as fallback, and saveDataToBundle writes the same key so a save followed by a load
 * restores it.
 */
package com.dorrotro.common.router.common;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class PublicFragmentStation extends BaseStation {
    public static final String PARAM_STRING_INTENT_FRAGMENT_NAME = "intent_fragment_name";
    private String intent_fragment_name;

    public PublicFragmentStation setIntentFragmentName(String intent_fragment_name) { this.intent_fragment_name = intent_fragment_name; return this; }
    public String getIntentFragmentName() { return this.intent_fragment_name; }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // Bundle.getString falls back to the current name when the key is absent or mapped to
        // null, so a name saved as null does not erase one already set.
        intent_fragment_name = bundle.getString(PARAM_STRING_INTENT_FRAGMENT_NAME, intent_fragment_name);
    }
    @Override
    public void setDataFromUri(Uri uri, UriParamsParser uriParams) {
        super.setDataFromUri(uri, uriParams);
        // Same key as the bundle path, so a URI parameter and a bundle extra fill the same field.
        intent_fragment_name = uriParams.optString(PARAM_STRING_INTENT_FRAGMENT_NAME, intent_fragment_name);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putString(PARAM_STRING_INTENT_FRAGMENT_NAME, intent_fragment_name);
    }


    public static final Creator CREATOR = new Creator<PublicFragmentStation>() {
        @Override
        public PublicFragmentStation createFromParcel(Parcel source) {
            PublicFragmentStation station = new PublicFragmentStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public PublicFragmentStation[] newArray(int size) {
            return new PublicFragmentStation[size];
        }
    };
}
