package com.ixvirio.app.domain.net.http;

/**
 * Receives failed API calls: onAuthFail when the session is no longer valid (errorMsg may be
 * null), onError for every other error that should be shown.
 */
public interface HttpErrorProcessProxyListener {

    void onAuthFail(ErrorMsg errorMsg);

    void onError(HttpError error);
}
