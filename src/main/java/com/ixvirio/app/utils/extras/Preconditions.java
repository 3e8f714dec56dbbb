package com.ixvirio.app.utils.extras;

/**
 * Argument checks that fail fast.
 */
public class Preconditions {

    private Preconditions() {
    }

    /**
     * @throws IllegalArgumentException when the string is null or empty
     */
    public static void checkStringNotEmpty(String string) {
        if (string == null || string.length() == 0) {
            throw new IllegalArgumentException("string must not be empty");
        }
    }
}
