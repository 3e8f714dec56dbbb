/*
 * Builds a POST OkHttp request whose body is either the raw body text or a form of the processed
 * params. When both a response and a delivery handler exist, that body is wrapped so each chunk
 * written out posts the share sent so far to the handler. The constructor sets the address on the
 * inherited builder; buildRequest adds the method and body after generateRequest has built and
 * wrapped it.
 */
package com.ixvirio.app.net.http.okhttp.request;

import android.os.Handler;

import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.net.http.base.request.Request;
import com.ixvirio.app.net.http.base.response.BaseResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * POST with the params as a form body. A raw requestBody, when given, is sent instead, as the
 * request's media type. Upload progress goes to the response's uploadInProgress on the delivery
 * handler's thread.
 */
public class PostFormRequest extends OkHttpRequest {
    private final Handler mDelivery;
    private final String mMediaType;

    public PostFormRequest(Handler delivery, Request request) {
        super(request);
        mDelivery = delivery;
        mMediaType = request.getMediaType();
        builder.url(url);
    }

    @Override
    protected RequestBody buildRequestBody() {
        // A raw body wins over the params, which are then not sent at all; an empty or missing
        // media type sends it with no content type.
        if (requestBody != null) {
            MediaType mediaType = StringUtils.isEmpty(mMediaType) ? null : MediaType.parse(mMediaType);
            return RequestBody.create(mediaType, requestBody);
        }
        FormBody.Builder form = new FormBody.Builder();
        // Entries with a null key or value are left out of the form.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        return form.build();
    }

    @Override
    protected okhttp3.Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }

    @Override
    protected RequestBody wrapRequestBody(final RequestBody requestBody, final BaseResponse callback) {
        // With no response to tell or no handler to post through, no progress is reported and the
        // body goes out unchanged.
        if (callback == null || mDelivery == null) {
            return requestBody;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return requestBody.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                Sink counting = new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // Progress is the share of the length written so far, e.g. 1024 of 4096
                        // bytes gives 0.25; an unknown or zero length (-1 or 0) gives 0 every
                        // time. The value is fixed per write, so each posted task reports its own
                        // step.
                        final float progress = total > 0 ? written * 1.0f / total : 0f;
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.uploadInProgress(progress);
                            }
                        });
                    }
                };
                // Bytes reach the counting sink only as this buffer empties, so the flush is
                // needed for the last bytes to be counted and sent; it is flushed, not closed,
                // because closing would also close the sink OkHttp passed in.
                BufferedSink buffered = Okio.buffer(counting);
                requestBody.writeTo(buffered);
                buffered.flush();
            }
        };
    }
}
