/*
 * Copies values between a JSONObject and an object by reflection, driven by the JsonParser
 * annotation on the given class, whose jsonElements pair a property key with a JSON name. fromJson
 * calls a key + "JsonTransformer" method if one exists, else the setter for the key. toJson calls
 * key + "TransformerToJson", else the getter, else the "is" method, and puts each result under the
 * JSON name. The class must carry the annotation, or the element loop throws NullPointerException.
 */
package com.ixvirio.app.annotation.json;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * json 的解析器
 *
 * param 1: 需要json解析器
 * param 2: json 获得的对象
 * param 3: 需要赋值的对象
 */
public class JsonParserAdapter<T> {

    public void fromJson(Class objClass, JSONObject jsonObject, T t) throws Exception {
        // A null JSON object leaves the target untouched.
        if (jsonObject == null) {
            return;
        }
        JsonParser jsonParser = (JsonParser) objClass.getAnnotation(JsonParser.class);
        HashMap<String, Method> methodMap = new HashMap<String, Method>();
        // getMethods lists public methods, inherited ones included; overloads share a name, so
        // only one of them stays in the map.
        for (Method m : objClass.getMethods()) {
            String methodName = m.getName();
            if (methodName.startsWith("set")) {
                methodMap.put(methodName, m);
            } else if (methodName.endsWith(JsonTransformer.JSONTRANSFORMER)) {
                methodMap.put(methodName, m);
            }
        }
        for (JsonElement jsonElement : jsonParser.jsonElements()) {
            String key = jsonElement.key();
            String value = jsonElement.value();
            Object jsonValue = jsonObject.opt(value);
            Method saxMethod = methodMap.get(key + JsonTransformer.JSONTRANSFORMER);
            if (saxMethod != null) {
                // A value is passed on only if it is present, is not JSON null, and is not the
                // string "null": the OR is false only when both checks see "null".
                if (jsonValue != null && !jsonObject.isNull(value) && (!jsonValue.equals("null") || !jsonValue.toString().equals("null"))) {
                    // The transformer gets the raw JSON value, such as a JSONObject or JSONArray,
                    // and must convert it itself.
                    saxMethod.invoke(t, jsonValue);
                }
            } else {
                Method setSaxMethod = methodMap.get(getSetterMethodName(key));
                if (jsonValue != null && !jsonObject.isNull(value) && (!jsonValue.equals("null") || !jsonValue.toString().equals("null"))) {
                    // If the class has no setter for the key, setSaxMethod is null and this throws
                    // NullPointerException.
                    Class clazzPs = setSaxMethod.getParameterTypes()[0];
                    // For a long parameter, an Integer JSON value is parsed through its string
                    // into a Long, e.g. 42 becomes 42L; other values are passed as they are.
                    if (long.class.getName() == clazzPs.getName()) {
                        if (jsonValue instanceof Integer) {
                            setSaxMethod.invoke(t, Long.parseLong(jsonValue.toString()));
                        } else {
                            setSaxMethod.invoke(t, jsonValue);
                        }
                    } else {
                        setSaxMethod.invoke(t, jsonValue);
                    }
                }
            }
        }
    }

    public JSONObject toJson(T t, Class aClass, JSONObject root) throws Exception {
        // A null root is replaced by a new object, which is then returned.
        if (root == null) {
            root = new JSONObject();
        }

        // A null model leaves root unchanged.
        if (t != null) {
            JsonParser jsonParser = (JsonParser) aClass.getAnnotation(JsonParser.class);
            HashMap<String, Method> methodMap = new HashMap<String, Method>();
            for (Method m : aClass.getMethods()) {
                String methodName = m.getName();
                if (methodName.startsWith("get") || methodName.startsWith("is")) {
                    methodMap.put(methodName, m);
                } else if (methodName.endsWith(JsonTransformer.TRANSFORMERTOJSON)) {
                    methodMap.put(methodName, m);
                }
            }
            for (JsonElement jsonElement : jsonParser.jsonElements()) {
                String key = jsonElement.key();
                String value = jsonElement.value();

                Method saxMethod = methodMap.get(key + JsonTransformer.TRANSFORMERTOJSON);
                Object obj = null;
                if (saxMethod != null) {
                    obj = saxMethod.invoke(t);
                } else {
                    // For key "vip" this tries getVip and then isVip; if neither exists, the
                    // invoke below throws NullPointerException.
                    Method getSaxMethod = methodMap.get(getGetterMethodName(key));
                    if (getSaxMethod == null) {
                        getSaxMethod = methodMap.get(getBooleanMethodName(key));
                    }
                    obj = getSaxMethod.invoke(t);
                }
                // With org.json, putting a null result removes the name from root instead of
                // storing JSON null.
                root.put(value, obj);
            }

        }
        return root;
    }

    public JSONObject toJson(T t, Class aClass) throws Exception {
        JSONObject root = new JSONObject();
        toJson(t, aClass, root);
        return root;
    }

    /**
     * 把变量转为setter方法名
     */
    @SuppressWarnings("boxing")
    private String getSetterMethodName(String fieldName) {
        Integer pos = 0;
        // Upper-cases only the first character, e.g. "userName" gives "setUserName"; an empty key
        // throws StringIndexOutOfBoundsException.
        String first = fieldName.substring(pos, pos + 1).toUpperCase();
        pos += 1;
        String other = fieldName.substring(pos, fieldName.length());
        return "set" + first + other;
    }

    /**
     * 把变量转为getter方法名
     */
    @SuppressWarnings("boxing")
    private String getGetterMethodName(String fieldName) {
        Integer pos = 0;
        // Same rule as the setter name, e.g. "userName" gives "getUserName".
        String first = fieldName.substring(pos, pos + 1).toUpperCase();
        pos += 1;
        String other = fieldName.substring(pos, fieldName.length());
        return "get" + first + other;
    }

    /**
     * 把变量转为布尔值的getter方法名
     */
    @SuppressWarnings("boxing")
    private String getBooleanMethodName(String fieldName) {
        Integer pos = 0;
        // Same rule with the "is" prefix, e.g. "vip" gives "isVip".
        String first = fieldName.substring(pos, pos + 1).toUpperCase();
        pos += 1;
        String other = fieldName.substring(pos, fieldName.length());
        return "is" + first + other;
    }

}
