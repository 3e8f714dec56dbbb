/*
 * Makes OkHttp request bodies that send a range of a byte array. The range is checked when the
 * body is created. writeTo sends the bytes in flushed 16 KiB pieces, so any sink wrapping the
 * body, such as a CountingBody, sees the progress step by step.
 */
package com.dorrotro.lib.uploader.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class RequestBodyFactory {

    /**
     * Written in pieces of this size, so a wrapping {@link CountingBody} sees steady progress.
     */
    private static final int SEGMENT_SIZE = 16 * 1024;

    /**
     * The constructor is private because the class only offers a static factory.
     */
    private RequestBodyFactory() {
    }

    /**
     * A body of size bytes of content starting at offset.
     */
    public static RequestBody create(final MediaType contentType, final byte[] content, final int offset, final int size) {
        // A bad range fails when the body is created, before anything is sent.
        if (offset < 0 || size < 0 || offset + size > content.length) {
            throw new IndexOutOfBoundsException("offset " + offset + " size " + size + " length " + content.length);
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // The exact length is known here, so the body can report it and be sent with a
                // fixed length.
                return size;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                int written = 0;
                while (written < size) {
                    // For size 40960 the loop writes 16384, 16384 and then 8192 bytes, three
                    // pieces in all.
                    int count = Math.min(SEGMENT_SIZE, size - written);
                    sink.write(content, offset + written, count);
                    // Each piece is flushed on its own, so a counting sink downstream is told
                    // about it before the next piece is written.
                    sink.flush();
                    written += count;
                }
            }
        };
    }
}
