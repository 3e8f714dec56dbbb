/*
 * Holds the method-name suffixes JsonParserAdapter looks for when a key needs custom JSON
 * conversion.
 */
package com.ixvirio.app.annotation.json;

import org.json.JSONObject;

/**
 * json解析的特殊解析
 */
public class JsonTransformer {

    public static final String JSONTRANSFORMER = "JsonTransformer";
    public static final String TRANSFORMERTOJSON = "TransformerToJson";

    public void userJsonTransformer(Object object) {
        JSONObject jsonObject = (JSONObject) object;
    }

}
