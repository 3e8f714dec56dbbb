/*
 * Checked exception for API failures that can carry the HttpError behind them. Only the HttpError
 * constructor sets that field, so with the other constructors getHttpError returns null until
 * setHttpError is called.
 */
package com.ixvirio.app.data.exception;

import com.ixvirio.app.domain.net.http.HttpError;

/**
 * 自定义API异常
 */
public class BaseApiException extends Exception {
    private HttpError mHttpError;

    public BaseApiException() {
        super();
    }

    public BaseApiException(final String message) {
        super(message);
    }

    public BaseApiException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public BaseApiException(final Throwable cause) {
        super(cause);
    }


    /**
     * errorInfo must not be null, because it is read to build the message.
     */
    public BaseApiException(final HttpError errorInfo) {
        // E.g. code 404 and message "Not Found" give "code:404 message:Not Found".
        super("code:" + errorInfo.getCode() + " message:" + errorInfo.getMessage());
        setHttpError(errorInfo);
    }

    public HttpError getHttpError() {
        return mHttpError;
    }

    public void setHttpError(HttpError mHttpError) {
        this.mHttpError = mHttpError;
    }
}
