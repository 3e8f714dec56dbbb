package com.dorrotro.lib.router;

import android.net.Uri;

import com.dorrotro.lib.router.uriparam.UriParamsParser;

/**
 * 未注册协议处理
 * 路由表里找不到 uri 对应的站点时，由它生成兜底站点。
 *
 * @param <T> 站点类型
 */
public interface StationUnRegisterHandler<T extends Station> {

    /**
     * @param unRegisterUri   没有匹配到站点的 uri
     * @param uriParamsParser 该 uri 的参数解析器
     * @return 兜底站点，返回 null 表示不处理
     */
    T handle(Uri unRegisterUri, UriParamsParser uriParamsParser);
}
