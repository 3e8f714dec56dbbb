package com.dorrotro.lib.router;

/**
 * uri 转换器
 * 在匹配路由表之前把外部传入的 uri 字符串转换成路由能识别的格式。
 */
public interface UriTransformer {

    /**
     * @param unRegisterUriString 原始 uri 字符串
     * @return 转换后的 uri 字符串
     */
    String transform(String unRegisterUriString);
}
