/*
 * Relays auth failures and HTTP error results to the listener it is built with, and logs auth
 * failures at debug level before passing them on. It carries @Singleton and an @Inject
 * constructor, so a component provides the listener.
 */
package com.ixvirio.app.common.application.proxy;

import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.common.application.proxy.listener.ApplicationActionProxyListener;
import com.ixvirio.app.domain.net.http.ErrorMsg;
import com.ixvirio.app.domain.net.http.HttpError;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ApplicationActionProxy implements ApplicationActionProxyListener {

    /**
     * The listener is set once, in the constructor. Both callbacks delegate to it directly, with
     * no null check.
     */
    private ApplicationActionProxyListener mListener;

    @Inject
    public ApplicationActionProxy(ApplicationActionProxyListener listener) {
        mListener = listener;
    }

    @Override
    public void onAuthFail(final ErrorMsg errorMsg) {
        LogUtil.d("auth fail errorMsg = {}", errorMsg);
        mListener.onAuthFail(errorMsg);
    }

    @Override
    public void onErrorResult(HttpError result) {
        mListener.onErrorResult(result);
    }

}
