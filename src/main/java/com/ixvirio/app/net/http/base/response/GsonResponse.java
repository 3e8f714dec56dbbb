/*
 * Decodes the body as JSON into an instance of a fixed class with the supplied Gson, logging the
 * text first; the callbacks are empty for subclasses to fill.
 */
package com.ixvirio.app.net.http.base.response;

import android.content.Context;

import com.google.gson.Gson;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.net.http.base.HttpErrorInfo;
import com.ixvirio.app.net.http.base.request.Request;

import org.json.JSONException;

/**
 * <p>Desc:  基于Gson 的数据处理</p>
 */
public class GsonResponse<T> extends BaseResponse<T> {
    private final Class<T> mClass;
    private final Gson mGson;

    public GsonResponse(Context context, Class<T> clazz, Gson gson) {
        super(context);
        // A null class is rejected at construction so parsing cannot fail on it later; the Gson
        // argument is not checked.
        if (clazz == null) {
            throw new IllegalArgumentException("Class can't be null");
        }
        mClass = clazz;
        mGson = gson;
    }

    @Override
    public T parseNetworkResponse(byte[] bytes) throws JSONException {
        // The bytes are decoded with the platform default charset.
        String str = new String(bytes);
        LogUtil.json(str);
        return mGson.fromJson(str, mClass);
    }

    @Override
    public void onSuccess(T response) {

    }

    @Override
    public void onError(HttpErrorInfo info) {

    }

    @Override
    public void onResponse(Request baseRequest, T response) {

    }
}
