/*
 * Holds the code, type and message the server sent when it refused the session.
 */
package com.ixvirio.app.domain.net.http;

/**
 * Why the server refused the session (e.g. code 13: signed in elsewhere).
 */
public class ErrorMsg {
    private int code;
    private int type;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Prints all three fields with the message in single quotes: code 13, type 1 and message
        // hi give ErrorMsg{code=13, type=1, message='hi'}.
        return "ErrorMsg{code=" + code + ", type=" + type + ", message='" + message + "'}";
    }
}
