package com.ixvirio.app.annotation.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One property-to-JSON-field pair inside a JsonParser annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface JsonElement {
    /**
     * Property name; the adapter derives setX/getX/isX from it.
     */
    String key();

    /**
     * Name of the field in the JSON object.
     */
    String value();
}
