/*
 * Holds string constants for HTTP method names, content types and one cache directive used by the
 * http package.
 */
package com.ixvirio.app.net.http.base;

/**
 * 存放HTTP相关常量的类
 *
 */
public class HttpConstance {
    public static final String METHOD_POST = "POST";
    public static final String METHOD_XPOST = "XPOST";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_XGET = "XGET";

    /**
     * The value is the form-urlencoded content type, whatever the constant's name says.
     */
    public static final String MEDIA_TYPE_JSON = "application/x-www-form-urlencoded";
    public static final String MEDIA_TYPE_PLAIN = "text/plain;charset=utf-8";
    public static final String MEDIA_TYPE_STREAM = "application/octet-stream";

    /**
     * A standard Cache-Control directive asking for a reply from cache only.
     */
    public static final String ONLY_IF_CACHED = "only-if-cached";
}
