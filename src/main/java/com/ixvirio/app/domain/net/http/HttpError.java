package com.ixvirio.app.domain.net.http;

import java.lang.ref.WeakReference;

import rx.Subscriber;

/**
 * A failed API call: the HTTP status, the server's error (code, type, title, message, params) and
 * the subscriber that was waiting for it. type says how to show it: 1 error toast, 2 OK toast,
 * 3 confirm dialog.
 */
public class HttpError {
    private final String url;
    private int statusCode;
    private int code;
    private int type;
    private String title;
    private String message;
    private String params;
    private WeakReference<Subscriber> subscriber;

    public HttpError(String url) {
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * The waiting subscriber, or null when none was given or it has been collected.
     */
    public Subscriber getSubscriber() {
        return subscriber == null ? null : subscriber.get();
    }

    public void setSubscriber(WeakReference<Subscriber> subscriber) {
        this.subscriber = subscriber;
    }
}
