/*
 * Abstract base for models that convert to and from org.json objects. Each instance owns its own
 * JsonParserAdapter and forwards every call to it. The caller passes the class whose JsonParser
 * annotation lists the pairs of property keys and JSON names.
 */
package com.ixvirio.app.annotation.json;

import org.json.JSONObject;

/**
 * model的基类
 */
public abstract class BaseJsonModel {

    private JsonParserAdapter jsonParserAdapter = new JsonParserAdapter();

    protected BaseJsonModel() {

    }

    public void fromJson(Class aClass, JSONObject jsonObject, BaseJsonModel baseModel) throws Exception {
        jsonParserAdapter.fromJson(aClass, jsonObject, baseModel);
    }

    /**
     * 对象转Json对象
     *
     * @return JSONObject
     */
    public JSONObject toJson(BaseJsonModel baseModel, Class aClass) throws Exception {
        return jsonParserAdapter.toJson(baseModel, aClass);
    }

    /**
     * 对象转Json对象
     *
     * @return JSONObject
     */
    public JSONObject toJson(BaseJsonModel baseModel, Class aClass, JSONObject jsonObj) throws Exception {
        // The adapter fills jsonObj in place; if jsonObj is null, the adapter's new object is
        // dropped and null is returned.
        jsonParserAdapter.toJson(baseModel, aClass, jsonObj);
        return jsonObj;
    }


}
