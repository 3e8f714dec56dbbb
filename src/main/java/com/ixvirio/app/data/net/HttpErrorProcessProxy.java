/*
 * Lets callers such as BaseApi report auth failures and general errors without checking for a
 * listener themselves. It is marked Singleton so one proxy is shared in its scope.
 */
package com.ixvirio.app.data.net;

import com.ixvirio.app.domain.net.http.ErrorMsg;
import com.ixvirio.app.domain.net.http.HttpError;
import com.ixvirio.app.domain.net.http.HttpErrorProcessProxyListener;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Forwards HTTP errors to the injected listener, if any.
 */
@Singleton
public class HttpErrorProcessProxy implements HttpErrorProcessProxyListener {
    /**
     * Each method checks this for null before forwarding, so a null listener turns both calls into
     * no-ops.
     */
    private final HttpErrorProcessProxyListener mListener;

    @Inject
    public HttpErrorProcessProxy(HttpErrorProcessProxyListener httpErrorProcessListener) {
        mListener = httpErrorProcessListener;
    }


    @Override
    public void onAuthFail(ErrorMsg errorMsg) {
        if (mListener != null) {
            mListener.onAuthFail(errorMsg);
        }
    }

    @Override
    public void onError(HttpError error) {
        if (mListener != null) {
            mListener.onError(error);
        }
    }

}
