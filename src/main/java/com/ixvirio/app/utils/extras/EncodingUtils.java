package com.ixvirio.app.utils.extras;

import java.io.UnsupportedEncodingException;

/**
 * Bytes to text.
 */
public class EncodingUtils {

    private EncodingUtils() {
    }

    /**
     * The bytes decoded with the named charset; with the platform default when the charset is
     * unknown.
     */
    public static String getString(byte[] data, String charset) {
        if (data == null) {
            throw new IllegalArgumentException("data may not be null");
        }
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}
