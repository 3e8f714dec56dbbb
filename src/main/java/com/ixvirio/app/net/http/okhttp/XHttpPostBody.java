/*
 * Request body that sends a fixed string as form-urlencoded bytes. The text is encoded once at
 * construction, so contentLength and the bytes written by writeTo always agree. Instances come
 * from the nested Builder, since the constructor is package-private.
 */
package com.ixvirio.app.net.http.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * <p>Desc: x-https 请求内容</p>
 */
public class XHttpPostBody extends RequestBody {
    private static final MediaType CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    private final byte[] contentByteArray;

    XHttpPostBody(String content) {
        // Null content becomes an empty body of length 0; otherwise surrounding whitespace is
        // trimmed and the platform default charset encodes the rest.
        if (content == null) {
            contentByteArray = new byte[0];
        } else {
            contentByteArray = content.trim().getBytes();
        }
    }

    @Override
    public MediaType contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public long contentLength() throws IOException {
        return contentByteArray.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(contentByteArray, 0, contentByteArray.length);
    }


    public static final class Builder {
        private String content;

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Can be called with no content set, which gives an empty body.
         */
        public XHttpPostBody build() {
            return new XHttpPostBody(content);
        }
    }
}
