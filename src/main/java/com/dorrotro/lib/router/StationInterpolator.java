package com.dorrotro.lib.router;

/**
 * 发车拦截器
 * Jumper 在每次发车前调用它，可在跳转前补充站点参数或自行接管跳转。
 *
 * @param <T> 站点类型
 */
public interface StationInterpolator<T extends Station> {

    /**
     * @param startTarget 发车的 Activity、Fragment 或 Context
     * @param station     即将发车的站点
     * @param requestCode 请求码，{@link Station#DEFAULT_REQUEST_CODE} 表示普通跳转
     * @return true 表示已由拦截器处理，Jumper 不再跳转；false 继续按站点跳转
     */
    boolean start(Object startTarget, T station, int requestCode);
}
