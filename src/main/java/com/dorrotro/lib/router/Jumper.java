package com.dorrotro.lib.router;

import android.os.Bundle;

import com.dorrotro.lib.router.uriparam.UriParamsParserFactory;

/**
 * 发车员
 * 站点发车时统一经过这里：先交给拦截器，拦截器不处理时再由站点自己跳转。
 */
public class Jumper {

    private static StationInterpolator<? extends Station> staticInterpolator;
    private static UriParamsParserFactory staticUriParamsParserFactory;

    /**
     * 设置发车拦截器，传 null 表示不拦截
     *
     * @param interpolator
     */
    public static void setInterpolator(StationInterpolator<? extends Station> interpolator) {
        staticInterpolator = interpolator;
    }

    /**
     * 设置 uri 参数解析器工厂，站点从序列化数据恢复时用它重建参数解析器
     *
     * @param uriParamsParserFactory
     */
    public static void setUriParamsParserFactory(UriParamsParserFactory uriParamsParserFactory) {
        staticUriParamsParserFactory = uriParamsParserFactory;
    }

    public static UriParamsParserFactory getStaticUriParamsParserFactory() {
        return staticUriParamsParserFactory;
    }

    /**
     * 发车
     *
     * @param sourceObj   Activity、Fragment 或 Context
     * @param station     站点
     * @param requestCode 请求码
     * @param options     跳转选项，可为 null
     * @return 是否发车成功；拦截器接管时返回 true
     */
    @SuppressWarnings("unchecked")
    public static boolean start(Object sourceObj, Station station, int requestCode, Bundle options) {
        if (station == null) {
            return false;
        }
        StationInterpolator<Station> interpolator = (StationInterpolator<Station>) staticInterpolator;
        if (interpolator != null && interpolator.start(sourceObj, station, requestCode)) {
            return true;
        }
        return station.startJump(sourceObj, requestCode, options);
    }
}
