/*
 * Implemented by UriJsonParamParser, which checks a JSON object before the uri's query; callers
 * choose the fallback on each read.
 */
package com.dorrotro.lib.router.uriparam;

/**
 * uri 参数解析器
 * 按参数名读取 uri 携带的参数，参数不存在或无法转换时返回 fallback。
 */
public interface UriParamsParser {

    String optString(String name, String fallback);

    int optInt(String name, int fallback);

    long optLong(String name, long fallback);

    boolean optBoolean(String name, boolean fallback);
}
