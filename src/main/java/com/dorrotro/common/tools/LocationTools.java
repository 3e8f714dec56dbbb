package com.dorrotro.common.tools;

/**
 * <pre>
 * desc   : 定位工具类
 * </pre>
 */
public final class LocationTools {

    /**
     * 根据经纬度得出的两点间的距离（单位：米）
     *
     * @param lng1 经度
     * @param lat1 纬度
     * @param lng2 经度
     * @param lat2 纬度
     * @return 距离，任一点为 (0, 0) 时返回 -1
     */
    public static double distanceByLngLat(double lng1, double lat1, double lng2, double lat2) {
        // A (0, 0) point is treated as having no position and yields -1, so callers must check for
        // a negative value.
        if ((lng1 == 0d && lat1 == 0d) || (lng2 == 0d && lat2 == 0d))
            return -1d;
        double radLat1 = lat1 * Math.PI / 180.0;
        double radLat2 = lat2 * Math.PI / 180.0;
        double a = radLat1 - radLat2;
        double b = (lng1 - lng2) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // Haversine central angle times the equatorial radius in meters. One degree of longitude
        // on the equator is about 111319 m.
        s *= 6378137.0;
        return s;
    }

}
