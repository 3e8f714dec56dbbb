package com.dorrotro.lib.http;

import java.lang.reflect.Type;

/**
 * Encryption and JSON conversion used by the executors, supplied by the app.
 */
public interface HttpHandler {

    /**
     * 加密发往服务器的数据
     */
    String encrypt2server(String data);

    /**
     * 解密服务器返回的数据
     */
    String decrypt(String encryptText);

    String toJson(Object src);

    <T> T fromJson(String json, Type typeOfT);
}
