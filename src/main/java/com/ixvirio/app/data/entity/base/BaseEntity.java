/*
 * Base of the API answer types; the fields have no setters and are filled by reflective JSON
 * mapping. EncryptResponseEntity extends it with its data payload.
 */
package com.ixvirio.app.data.entity.base;

/**
 * Envelope of the API answers: {"success":true,...} or
 * {"success":false,"error":{"type":1,"title":"...","message":"...","code":10001}}.
 */
public class BaseEntity {
    /**
     * When the JSON lacks "success", this stays false, so such a body reads as a failure.
     */
    private boolean success;
    /**
     * Null when the answer has no error object, as in the successful shape above.
     */
    private ErrorBean error;

    public boolean isSuccess() {
        return success;
    }

    public ErrorBean getError() {
        return error;
    }

    public static class ErrorBean {
        private int type;
        private String title;
        private String message;
        private int code;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }
    }
}
