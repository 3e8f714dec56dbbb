package com.ixvirio.app.net.http.okhttp;

import com.ixvirio.app.net.http.base.HttpCall;

import okhttp3.Call;

/**
 * HttpCall backed by an OkHttp call.
 */
public class OkHttpCall implements HttpCall {
    private final Call mCall;

    public OkHttpCall(Call call) {
        mCall = call;
    }
}
