/*
 * Registers the api/v1/location name but only records the request fields through the base action
 * and returns false, so it answers nothing.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.lib.jsbridge.JsBridgeCallback;

public class JsLocationApi extends BaseJsBridgeApi {

    @Override
    public String apiName() {
        return "api/v1/location";
    }

    @Override
    public boolean action(Context context, String uri, JsBridgeCallback jsCallback, SparseArray<Object> transParams) {
        super.action(context, uri, jsCallback, transParams);
        return false;
    }
}
