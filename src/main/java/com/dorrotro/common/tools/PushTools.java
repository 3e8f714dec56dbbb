/*
 * Decides which push channel the device should use and returns one of the TYPE_* codes.
 * getPushType first checks the manufacturer through isHonorNewDevice, which reads a system
 * property by reflection. Otherwise it maps the ROM name from RomUtils, and anything unmatched
 * falls back to TYPE_MOB.
 */
package com.dorrotro.common.tools;

import android.os.Build;
import android.text.TextUtils;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.RomUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 推送工具类
 *
 */
public class PushTools {
    /**
     * 使用Mob厂商通道
     */
    public static final int TYPE_MOB = 0;
    /**
     * 使用小米厂商通道
     */
    public static final int TYPE_MIUI = 1;
    /**
     * 使用华为厂商通道
     */
    public static final int TYPE_EMUI = 2;
    /**
     * 使用OPPO厂商通道
     */
    public static final int TYPE_COLOROS = 3;
    /**
     * 使用VIVO厂商通道
     */
    public static final int TYPE_FUNTOUCH = 4;

    /**
     * 使用荣耀厂商通道
     */
    public static final int TYPE_HONOR = 5;

    /**
     * 判断获取推送类型
     *
     * @return 0:Mob厂商通道
     * 1.小米厂商通道 2.华为厂商通道 3.OPPO厂商通道 4.VIVO厂商通道 5.荣耀厂商通道
     */
    public static int getPushType() {
        // The ROM name is compared as an exact, case-sensitive string in the switch below.
        String sysName = RomUtils.getRom().getRomName();

        // Checked before the ROM switch, so a matching device gets TYPE_HONOR even if its ROM name
        // is "emui".
        if (isHonorNewDevice()) {
            return TYPE_HONOR;
        }

        switch (sysName) {
            case "colorOs":
                return TYPE_COLOROS;
            case "emui":
                // An emui ROM below SDK 17 breaks out of the switch and gets TYPE_MOB.
                if (Build.VERSION.SDK_INT >= 17) {
                    return TYPE_EMUI;
                }
                break;
            case "miui":
                return TYPE_MIUI;
            case "Funtouch":
                return TYPE_FUNTOUCH;
            default:
                break;
        }
        return TYPE_MOB;
    }


    public static boolean isHonorNewDevice() {
        return isHonorDevice() && !isHonorOldDevice();
    }

    private static boolean isHonorDevice() {
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    public static boolean isHonorOldDevice() {
        String version = getBuildVersion("ro.build.version.emui");
        // An empty or missing property means "not old". A value containing MagicUI or MagicOS
        // means old, and such a device is then excluded from TYPE_HONOR.
        return !TextUtils.isEmpty(version) && (version.contains("MagicUI") || version.contains("MagicOS"));
    }

    /**
     * 读取系统属性
     */
    public static String getBuildVersion(String key) {
        String buildVersion = "";
        try {
            // SystemProperties is not a public SDK class, so it is reached by reflection. Any
            // failure is logged and the empty string is returned.
            final Class<?> c = Class.forName("android.os.SystemProperties");
            final Method get = c.getDeclaredMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            buildVersion = (String) get.invoke(c, key);
        } catch (ClassNotFoundException e) {
            LogUtil.e("HONOR", "getBuildVersion ClassNotFoundException" + e.getMessage());
        } catch (NoSuchMethodException e) {
            LogUtil.e("HONOR", "getBuildVersion NoSuchMethodException" + e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtil.e("HONOR", "getBuildVersion IllegalAccessException" + e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtil.e("HONOR", "getBuildVersion InvocationTargetException" + e.getMessage());
        } catch (Exception e) {
            LogUtil.e("HONOR", "getBuildVersion Exception" + e.getMessage());
        }

        LogUtil.d("HONOR", "getBuildVersion: " + buildVersion);
        return buildVersion;
    }
}
