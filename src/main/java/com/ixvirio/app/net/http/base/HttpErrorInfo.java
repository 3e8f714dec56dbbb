/*
 * Holds the details of one failed network call: the exception, a message, the HTTP status code, a
 * second int code, a type, a title, and the request params and response body as strings. An
 * instance is made once through Builder, and after that each field can still be replaced through
 * its setter, so holders share any change made later. Builder fields left unset give null for the
 * object fields and 0 for the ints. No method here checks or combines the values; they are only
 * stored and returned as given.
 */
package com.ixvirio.app.net.http.base;

/**
 * 网络异常错误信息类
 *
 */
public class HttpErrorInfo {

    private Exception mException;
    private String mMsg;
    /**
     * Kept apart from mCode; statusCode() and code() on the builder fill them separately, and each
     * stays 0 when not given.
     */
    private int mStatusCode;

    private int mCode;

    private int mType;
    private String mTitle;

    /**
     * Params and body are kept as plain strings, not maps or streams.
     */
    private String mParams;
    private String mBody;

    /**
     * Copies each builder field once, so the builder can be reused without affecting this
     * instance.
     */
    public HttpErrorInfo(Builder builder) {
        this.mException = builder.mException;
        this.mMsg = builder.mMsg;
        this.mStatusCode = builder.mStatusCode;
        this.mCode = builder.mCode;
        this.mType = builder.mType;
        this.mTitle = builder.mTitle;
        this.mParams = builder.mParams;
        this.mBody = builder.mBody;
    }

    public Exception getException() {
        return mException;
    }

    public void setException(Exception exception) {
        this.mException = exception;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getParams() {
        return mParams;
    }

    public void setParams(String params) {
        this.mParams = params;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        this.mBody = body;
    }

    /**
     * Fields are package-private so the constructor above can read them directly.
     */
    public static final class Builder {
        Exception mException;
        String mMsg;
        int mStatusCode;
        int mCode;
        int mType;
        String mTitle;
        String mParams;
        String mBody;

        public Builder exception(Exception exception) {
            this.mException = exception;
            return this;
        }

        public Builder type(int type) {
            this.mType = type;
            return this;
        }

        public Builder title(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder msg(String msg) {
            this.mMsg = msg;
            return this;
        }

        public Builder params(String params) {
            this.mParams = params;
            return this;
        }

        public Builder code(int code) {
            this.mCode = code;
            return this;
        }

        public Builder body(String body) {
            this.mBody = body;
            return this;
        }

        public Builder statusCode(int statusCode) {
            this.mStatusCode = statusCode;
            return this;
        }

        /**
         * Each call returns a new instance holding the builder's current values.
         */
        public HttpErrorInfo build() {
            return new HttpErrorInfo(this);
        }
    }
}
