/*
 * Returns the body decoded as a String with the platform default charset, so a successful empty
 * body gives an empty string rather than null; the callbacks are empty for subclasses.
 */
package com.ixvirio.app.net.http.base.response;

import android.content.Context;

import com.ixvirio.app.net.http.base.HttpErrorInfo;
import com.ixvirio.app.net.http.base.request.Request;

/**
 * <p>Desc: 字符串类型数据</p>
 */
public class StringResponse extends BaseResponse<String> {

    public StringResponse(Context context) {
        super(context);
    }

    @Override
    public String parseNetworkResponse(byte[] bytes) {
        return new String(bytes);
    }

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onError(HttpErrorInfo info) {

    }

    @Override
    public void onResponse(Request baseRequest, String response) {

    }
}
