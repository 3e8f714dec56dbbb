/*
 * Base for API classes: the constructor takes the shared HTTP executor, TCP executor and Gson
 * instance from AppTools once, subclasses supply URL building, and fromJson turns a JSON object
 * string into a map.
 */
package com.dorrotro.common.framwork;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrotro.common.executor.net.HttpExecutor;
import com.dorrotro.common.executor.net.TcpExecutor;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.log.LogUtil;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public abstract class BaseApi {

    protected final HttpExecutor httpExecutor;
    protected final TcpExecutor tcpExecutor;
    protected final Gson gson;

    protected BaseApi() {
        httpExecutor = AppTools.getNetExecutors().getHttpExecutor();
        tcpExecutor = AppTools.getNetExecutors().getTcpExecutor();
        gson = AppTools.getGson();
    }

    /**
     * 创建一个Url
     *
     * @param path url路径
     * @return 返回一个Url
     */
    protected abstract String createUrl(String path);

    /**
     * json to object
     *
     * @param netResultFromGson string result json
     * @return json to Map<String, Object>
     */
    protected Map<String, ?> fromJson(String netResultFromGson) {
        LogUtil.d("fromJson params:{}", netResultFromGson);
        // The anonymous TypeToken subclass keeps the TreeMap generic type at runtime, so Gson
        // returns a key-sorted map; untyped values come back as Gson's default types, such as
        // Double for numbers.
        Type type = new TypeToken<TreeMap<String, Object>>() {
        }.getType();
        return gson.fromJson(netResultFromGson, type);
    }

}
