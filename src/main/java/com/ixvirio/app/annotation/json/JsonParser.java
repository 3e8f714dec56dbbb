package com.ixvirio.app.annotation.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model class for JsonParserAdapter: each element maps one property of the class to one
 * field of the JSON object. Kept at run time, since the adapter reads it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsonParser {
    JsonElement[] jsonElements();
}
