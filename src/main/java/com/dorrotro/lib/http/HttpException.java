package com.dorrotro.lib.http;

import okhttp3.Response;

/**
 * A response with a non-2xx HTTP status.
 */
public class HttpException extends Exception {
    private final transient Response response;

    public HttpException(Response response) {
        super("HTTP " + response.code() + " " + response.message());
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public Response getResponse() {
        return response;
    }
}
