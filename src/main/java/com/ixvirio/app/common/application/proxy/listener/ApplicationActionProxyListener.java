package com.ixvirio.app.common.application.proxy.listener;

import com.ixvirio.app.domain.net.http.ErrorMsg;
import com.ixvirio.app.domain.net.http.HttpError;

/**
 * App-wide reactions to request results that no single screen handles: a lost login and errors
 * the request's own subscriber leaves to the application.
 */
public interface ApplicationActionProxyListener {

    void onAuthFail(ErrorMsg errorMsg);

    void onErrorResult(HttpError result);
}
