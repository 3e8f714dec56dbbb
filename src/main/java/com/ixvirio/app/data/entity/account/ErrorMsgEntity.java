package com.ixvirio.app.data.entity.account;

/**
 * Body of a refused session (HTTP 401 or a logout push), e.g. {"code":13,"type":3,"message":"..."}.
 */
public class ErrorMsgEntity {
    private int code;
    private int type;
    private String message;

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
