/*
 * Replaces each response body with a wrapper whose source counts the bytes as the caller reads
 * them. Progress is therefore reported on the thread that reads the body, and only while it is
 * being read.
 */
package com.dorrotro.common.executor.net.http;

import com.dorrotro.common.executor.net.http.listener.ProgressListener;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载进度拦截器
 * <p>
 * Wraps each response body so that every read reports the bytes read so far to the listener, and
 * the end of the body reports done.
 */
public class ProgressInterceptor implements Interceptor {

    private final ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // With no body or no listener the response is returned as it came.
        if (body == null || listener == null) {
            return response;
        }
        // newBuilder keeps the status and headers and swaps in only the counting body.
        return response.newBuilder()
                .body(new ProgressResponseBody(response.request().url(), body, listener))
                .build();
    }

    private static final class ProgressResponseBody extends ResponseBody {

        private final HttpUrl url;
        private final ResponseBody body;
        private final ProgressListener listener;
        /**
         * Cached so that repeated source() calls share one counting stream and the running total
         * is never reset.
         */
        private BufferedSource bufferedSource;

        ProgressResponseBody(HttpUrl url, ResponseBody body, ProgressListener listener) {
            this.url = url;
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(countingSource(body.source()));
            }
            return bufferedSource;
        }

        private Source countingSource(Source source) {
            return new ForwardingSource(source) {
                // Running total for this one body.
                private long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // -1 is okio's end of stream. It reports done with the total unchanged.
                    boolean done = bytesRead == -1;
                    if (!done) {
                        totalBytesRead += bytesRead;
                    }
                    // For example, with contentLength 17384 and reads of 8192, 8192 and 1000 bytes
                    // followed by -1, the listener gets 8192, 16384 and 17384, then 17384 with
                    // done true.
                    listener.onProgress(url, totalBytesRead, body.contentLength(), done);
                    return bytesRead;
                }
            };
        }
    }
}
