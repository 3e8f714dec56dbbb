package com.dorrotro.lib.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Which vendor system (ROM) the device runs: "emui" (Huawei/Honor), "miui" (Xiaomi), "Funtouch"
 * (vivo), "colorOs" (OPPO); any other device gives its manufacturer in lower case, "unknown" when
 * there is none.
 */
public final class RomUtils {

    private static RomInfo sRomInfo;

    private RomUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static final class RomInfo {

        private final String romName;

        RomInfo(String romName) {
            this.romName = romName;
        }

        /**
         * Never null.
         */
        public String getRomName() {
            return romName;
        }
    }

    /**
     * The ROM of this device; worked out on the first call. A vendor's system property decides;
     * without one, the manufacturer does.
     */
    public static RomInfo getRom() {
        RomInfo info = sRomInfo;
        if (info == null) {
            info = new RomInfo(detect());
            sRomInfo = info;
        }
        return info;
    }

    private static String detect() {
        if (hasProperty("ro.build.version.emui") || hasProperty("ro.build.hw_emui_api_level")) {
            return "emui";
        }
        if (hasProperty("ro.miui.ui.version.name") || hasProperty("ro.miui.ui.version.code")) {
            return "miui";
        }
        if (hasProperty("ro.vivo.os.version") || hasProperty("ro.vivo.os.name")) {
            return "Funtouch";
        }
        if (hasProperty("ro.build.version.opporom") || hasProperty("ro.build.version.oplusrom")) {
            return "colorOs";
        }
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim().toLowerCase();
        if (manufacturer.equals("huawei") || manufacturer.equals("honor")) {
            return "emui";
        }
        if (manufacturer.equals("xiaomi")) {
            return "miui";
        }
        if (manufacturer.equals("vivo")) {
            return "Funtouch";
        }
        if (manufacturer.equals("oppo")) {
            return "colorOs";
        }
        return manufacturer.length() == 0 ? "unknown" : manufacturer;
    }

    private static boolean hasProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value instanceof String && ((String) value).length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
