package com.ixvirio.app.net.http.okhttp.exceptions;

/**
 * A request that got an answer the client could not use (non-2xx status, unparsable body).
 */
public class OkHttpException extends Exception {

    public OkHttpException(String message) {
        super(message);
    }
}
