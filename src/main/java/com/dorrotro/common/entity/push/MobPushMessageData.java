/*
 * Holds a push message's title, content, custom data and target URI, and derives the URI's path,
 * query parameters and jump_uri value. Gson fills the annotated fields; parseUri then uses
 * splitQuery to build the parameter map and reads jump_uri from it. Until parseUri succeeds on a
 * non-empty URI, path and jumpUri stay null and paramMap stays empty.
 */
package com.dorrotro.common.entity.push;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MobPushMessageData implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("custom_data")
    private String customData;
    //CP透传数据

    @SerializedName("target_uri")
    private String targetUri;
    //跳转地址，由 parseUri 解析

    private String path;
    //target_uri 的路径部分

    private String jumpUri;
    //target_uri 中 jump_uri 参数的值

    private Map<String, String> paramMap = new HashMap<>();
    //target_uri 中的查询参数，以kv的形式保存

    public String getTargetUri() {
        return targetUri;
    }

    public void setTargetUri(String targetUri) {
        this.targetUri = targetUri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getJumpUri() {
        return jumpUri;
    }

    public void setJumpUri(String jumpUri) {
        this.jumpUri = jumpUri;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    /**
     * 解析 target_uri，填充 path、paramMap 和 jumpUri
     */
    public static void parseUri(MobPushMessageData value) throws URISyntaxException, UnsupportedEncodingException {
        // A null or empty target URI leaves the derived fields untouched; a malformed one throws
        // URISyntaxException before any of them is set.
        if (!TextUtils.isEmpty(value.getTargetUri())) {
            URI uri = new URI(value.getTargetUri());
            value.setPath(uri.getPath());
            value.setParamMap(splitQuery(uri));
            // Read from the stored map, so jumpUri is the decoded value, or null when jump_uri is
            // absent or has no value.
            value.setJumpUri(value.getParamMap().get("jump_uri"));
        }
    }

    /**
     * 获取所有的参数
     */
    public static Map<String, String> splitQuery(URI uri) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        // The raw query keeps its percent escapes, so splitting on '&' and '=' happens before
        // decoding; for 'a=1&b=%20x&c&d=' the map becomes a→1, b→' x', c→null, d→null, in that
        // order.
        String query = uri.getRawQuery();
        if (query == null) {
            return map;
        }
        String[] parameters = query.split("&");
        for (String parameter : parameters) {
            int idx = parameter.indexOf("=");
            // A pair with no '=', or one starting with '=', is stored whole and undecoded as a key
            // with a null value; a repeated key keeps its last value.
            map.put(idx > 0 ? URLDecoder.decode(parameter.substring(0, idx), "UTF-8") : parameter,
                    idx > 0 && parameter.length() > idx + 1 ? URLDecoder.decode(parameter.substring(idx + 1), "UTF-8") : null);
        }
        return map;
    }
}
