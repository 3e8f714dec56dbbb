/*
 * Wraps an OkHttp response body so that reads go through a counting source. The source adds up the
 * bytes read and passes the running total, the wrapped body's content length and an end flag to
 * the listener, on whichever thread reads the body. Type, length and close all go to the wrapped
 * body.
 */
package com.ixvirio.app.net.http.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Response body that reports every read of the wrapped body to a listener.
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody mResponseBody;
    private final ProgressResponseListener mListener;
    private BufferedSource mBufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressResponseListener listener) {
        mResponseBody = responseBody;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so all callers share one counting source and the running total
        // never restarts.
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(counting(mResponseBody.source()));
        }
        return mBufferedSource;
    }

    @Override
    public void close() {
        mResponseBody.close();
    }

    private Source counting(Source source) {
        return new ForwardingSource(source) {
            private long totalBytesRead;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // A read of -1 means the body is exhausted: the total stays as it was and done is
                // reported true. For a 1000-byte body read as 600 then 400, the listener hears
                // (600, 1000, false), (1000, 1000, false), then (1000, 1000, true).
                long bytesRead = super.read(sink, byteCount);
                boolean done = bytesRead == -1;
                if (!done) {
                    totalBytesRead += bytesRead;
                }
                if (mListener != null) {
                    mListener.onResponseProgress(totalBytesRead, mResponseBody.contentLength(), done);
                }
                return bytesRead;
            }
        };
    }
}
