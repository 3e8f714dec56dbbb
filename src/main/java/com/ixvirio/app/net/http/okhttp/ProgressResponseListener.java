package com.ixvirio.app.net.http.okhttp;

/**
 * Hears how much of a response body has been read. contentLength is -1 when the server did not
 * say; done is true once the body is exhausted.
 */
public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
