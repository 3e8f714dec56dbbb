package com.dorrotro.lib.router;

import android.net.Uri;

/**
 * 路由工具
 */
public class Utils {

    /**
     * 取得路由路径：scheme:// 之后、? 之前的部分，即 host 加 path。
     * 例如 zypd://main.home 得到 "main.home"，ixvirio:///router/account 得到 "/router/account"。
     *
     * @param uri
     * @return 路由路径，uri 为 null 或没有 host 和 path 时返回空字符串
     */
    public static String getRouterPath(Uri uri) {
        if (uri == null) {
            return "";
        }
        StringBuilder routerPath = new StringBuilder();
        String host = uri.getHost();
        if (host != null) {
            routerPath.append(host);
        }
        String path = uri.getPath();
        if (path != null) {
            routerPath.append(path);
        }
        return routerPath.toString();
    }

    /**
     * 数组中是否包含该字符串
     *
     * @param array
     * @param value
     * @return
     */
    public static boolean contains(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
