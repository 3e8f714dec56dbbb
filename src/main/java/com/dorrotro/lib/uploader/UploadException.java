package com.dorrotro.lib.uploader;

/**
 * A failed upload. Other exceptions are wrapped, keeping their message.
 */
public class UploadException extends Exception {

    public UploadException(String message) {
        super(message);
    }

    public UploadException(Exception cause) {
        super(cause == null ? "upload failed" : cause.getMessage(), cause);
    }
}
