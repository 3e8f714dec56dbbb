package com.dorrotro.lib.uploader.http;

import com.dorrotro.lib.uploader.listener.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a body and reports the bytes it writes. The body is one piece of a larger upload: progress
 * is the share of (oldBytesWritten + written) in totalSize, while current is the bytes of this body
 * only. Writing stops with an IOException once the handler reports a cancel.
 */
public class CountingBody extends RequestBody {
    private final RequestBody body;
    private final ProgressListener listener;
    private final CancellationHandler cancellationHandler;
    private final long oldBytesWritten;
    private final long totalSize;

    public CountingBody(RequestBody body, ProgressListener listener, CancellationHandler cancellationHandler,
                        long oldBytesWritten, long totalSize) {
        this.body = body;
        this.listener = listener;
        this.cancellationHandler = cancellationHandler;
        this.oldBytesWritten = oldBytesWritten;
        this.totalSize = totalSize;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink countingSink = Okio.buffer(new CountingSink(sink));
        body.writeTo(countingSink);
        countingSink.flush();
    }

    private final class CountingSink extends ForwardingSink {
        private long written = 0;

        CountingSink(BufferedSink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            if (cancellationHandler != null && cancellationHandler.isCancelled()) {
                throw new IOException("upload cancelled");
            }
            super.write(source, byteCount);
            written += byteCount;
            if (listener != null) {
                long done = oldBytesWritten + written;
                int progress = totalSize <= 0 ? 0 : (int) Math.min(100, done * 100 / totalSize);
                listener.onProgress(written, totalSize, progress);
            }
        }
    }
}
