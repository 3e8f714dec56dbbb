package com.dorrotro.common.util;

import com.dorrotro.lib.log.LogUtil;

import java.lang.reflect.Method;

/**
 * 鸿蒙系统信息
 */
final class HarmonyUtils {

    private HarmonyUtils() {
    }

    /**
     * HarmonyOS version of the device, e.g. "3.1.0", read from the system property
     * "hw_sc.build.platform.version". Never null: "" on other systems.
     */
    static String getHarmonyVersionForBig() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object value = get.invoke(null, "hw_sc.build.platform.version");
            return value == null ? "" : value.toString().trim();
        } catch (Exception e) {
            LogUtil.d("getHarmonyVersionForBig:{}", e.getMessage());
            return "";
        }
    }
}
