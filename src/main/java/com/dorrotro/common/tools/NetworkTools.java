/*
 * Checks whether a string is a four-part dotted IPv4 address, and maps the current network type
 * from NetworkUtils to a short lower-case name; both methods are static and keep no state.
 */
package com.dorrotro.common.tools;

import com.dorrotro.lib.utils.NetworkUtils;

public final class NetworkTools {
    private NetworkTools() {

    }

    /**
     * 验证IP地址是否合法
     */
    public static boolean validIP(String ip) {
        if (ip == null || ip.length() < 7 || ip.length() > 15) {
            return false;
        }
        // -不允许输入
        if (ip.contains("-")) {
            return false;
        }

        // An empty or non-numeric part makes parseInt throw and the method return false, as in
        // 1..2.3, or 1.2.3.4.5 where the last substring is 4.5.
        try {
            int num1 = ip.indexOf('.');
            if (num1 != -1) {
                int part = Integer.parseInt(ip.substring(0, num1));
                if (part > 255) {// 第一部分不能超255
                    return false;
                }

            }

            int num2 = ip.indexOf('.', num1 + 1);
            if (num2 != -1) {
                int part = Integer.parseInt(ip.substring(num1 + 1, num2));
                if (part > 255)// 第二部分不能超255
                    return false;

            }

            int num3 = ip.indexOf('.', num2 + 1);
            // Fewer than three dots, as in 1.2.3, fails here.
            if (num1 == -1 || num2 == -1 || num3 == -1) {
                return false;
            }
            if (num3 != -1) {
                int part = Integer.parseInt(ip.substring(num2 + 1, num3));
                if (part > 255)// 第三部分不能超255
                    return false;

                // 不能以.结尾
                if (ip.charAt(ip.length() - 1) == '.')
                    return false;

                part = Integer.parseInt(ip.substring(num3 + 1));
                if (part > 255)
                    return false;
            }

        } catch (NumberFormatException e) {
            return false;
        }

        return true;

    }

    /**
     * 获得网络类型
     */
    public static String getNetworkType() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        String networkName;
        // Any type other than 2G, 3G, 4G or Wi-Fi yields unknow.
        switch (networkType){
            case NETWORK_2G:
                networkName = "2g";
                break;
            case NETWORK_3G:
                networkName = "3g";
                break;
            case NETWORK_4G:
                networkName = "4g";
                break;
            case NETWORK_WIFI:
                networkName =  "wifi";
                break;
            default:
                networkName = "unknow";
        }
        return networkName;
    }

}
