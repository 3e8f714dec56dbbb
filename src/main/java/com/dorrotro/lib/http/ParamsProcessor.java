package com.dorrotro.lib.http;

import com.dorrotro.lib.http.tpmcro.RequestParams;

/**
 * Adds the common query parameters (device info, token, signature) to a request before it is sent.
 */
public interface ParamsProcessor {

    /**
     * @param baseUrl 请求地址
     * @param pathUrl 请求方式，"get" 或 "post"
     * @param params  追加到地址上的查询参数，可直接修改
     * @param data    POST 的 JSON 请求体，GET 时为空串
     */
    void processParams(String baseUrl, String pathUrl, RequestParams params, String data);
}
