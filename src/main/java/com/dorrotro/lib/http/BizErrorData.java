package com.dorrotro.lib.http;

/**
 * Business error returned by the server: code, message (often a JSON ErrorMessage) and msg (detail).
 */
public class BizErrorData {
    private int code;
    private String message;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "BizErrorData{code=" + code + ", message='" + message + "', msg='" + msg + "'}";
    }
}
