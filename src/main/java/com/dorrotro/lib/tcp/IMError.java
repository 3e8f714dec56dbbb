/*
 * Immutable holder filled through a package-private constructor; IMUtils.parseError creates one
 * when a packet's meta has a non-zero code.
 */
package com.dorrotro.lib.tcp;

/**
 * Error carried in the meta of an {@link IMPacket}.
 */
public class IMError {
    private final int code;
    private final String message;
    private final String detail;

    IMError(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }
}
