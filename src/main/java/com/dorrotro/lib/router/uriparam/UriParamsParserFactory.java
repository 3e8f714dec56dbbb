package com.dorrotro.lib.router.uriparam;

import android.net.Uri;

/**
 * uri 参数解析器工厂
 */
public interface UriParamsParserFactory {

    /**
     * 为 uri 创建参数解析器
     *
     * @param uri
     * @return
     * @throws Exception uri 参数无法解析时抛出
     */
    UriParamsParser createUriParamsParser(Uri uri) throws Exception;
}
