package com.ixvirio.app.domain.interactor;

import java.util.HashMap;
import java.util.Map;

/**
 * Named arguments handed to a use case. Setting a key again replaces its value.
 */
public class UseCaseParams {
    private final Map<String, Object> mValues = new HashMap<>();

    public void setString(String key, String value) {
        mValues.put(key, value);
    }

    public void setBoolean(String key, boolean value) {
        mValues.put(key, value);
    }
}
