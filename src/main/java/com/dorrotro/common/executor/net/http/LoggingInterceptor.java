/*
 * Logs one request at a time at the chosen level and returns the response unchanged. Request
 * bodies are copied into a buffer to be read, and response bodies are read through a capped peek.
 */
package com.dorrotro.common.executor.net.http;

import com.dorrotro.lib.log.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 网络请求日志（仅调试包使用）
 * <p>
 * BASIC logs method, url, status and time; HEADERS adds the headers; BODY adds request and
 * response bodies that are text (at most 64 KiB of each). Reading the response body goes through
 * peekBody, so the caller still gets the whole body.
 */
public class LoggingInterceptor implements Interceptor {

    private static final long MAX_BODY_BYTES = 64 * 1024;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    /**
     * Volatile so that a level set on another thread applies to the next request.
     */
    private volatile Level level = Level.NONE;

    public LoggingInterceptor setLevel(Level level) {
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once, so a level change in the middle of a call cannot mix detail levels within one
        // request's log.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        LogUtil.d("--> {} {}", request.method(), request.url());
        if (logHeaders) {
            logHeaders(request.headers());
        }
        RequestBody requestBody = request.body();
        // Only text bodies of known-small size are copied. writeTo fills a separate buffer, and
        // the body is still sent as usual by proceed.
        if (logBody && requestBody != null && isText(requestBody.contentType())
                && requestBody.contentLength() <= MAX_BODY_BYTES) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            LogUtil.d("--> body {}", buffer.readString(charsetOf(requestBody.contentType())));
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtil.d("<-- HTTP FAILED {} {}", request.url(), e.getMessage());
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        // response.request() is the request that produced this response, so after a redirect it
        // shows the final url.
        LogUtil.d("<-- {} {} ({}ms)", response.code(), response.request().url(), tookMs);
        if (logHeaders) {
            logHeaders(response.headers());
        }
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null && isText(responseBody.contentType())) {
            // peekBody copies at most 64 KiB, so a larger body is logged only up to that size.
            ResponseBody peeked = response.peekBody(MAX_BODY_BYTES);
            LogUtil.d("<-- body {}", peeked.string());
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            LogUtil.d("{}: {}", headers.name(i), headers.value(i));
        }
    }

    private static boolean isText(MediaType contentType) {
        if (contentType == null) {
            return false;
        }
        // For example, "application/json; charset=utf-8" has subtype "json" and counts as text,
        // while "image/png" does not.
        String subtype = contentType.subtype().toLowerCase();
        return "text".equals(contentType.type())
                || subtype.contains("json")
                || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded")
                || subtype.contains("plain")
                || subtype.contains("html");
    }

    private static Charset charsetOf(MediaType contentType) {
        // Falls back to UTF-8 when the content type names no charset.
        Charset charset = contentType == null ? null : contentType.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }
}
