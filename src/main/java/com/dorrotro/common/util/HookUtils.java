package com.dorrotro.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dorrotro.lib.log.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 隐私合规相关的系统接口拦截
 */
public final class HookUtils {

    /**
     * The value Android itself reports to apps that may not see the MAC address.
     */
    private static final String ANONYMOUS_MAC = "02:00:00:00:00:00";

    private HookUtils() {
    }

    /**
     * 用户同意隐私协议前，屏蔽 WifiManager 返回的真实 MAC 地址
     * <p>
     * Puts a proxy in front of the WifiManager's system service, so the WifiInfo returned by
     * getConnectionInfo carries the anonymous MAC. Where the service can't be reached (a system
     * that changed its internals, a test host) the failure is only logged under tag.
     *
     * @param tag     log tag of the hook
     * @param context application context
     */
    public static void hookMacAddress(String tag, Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
            Field serviceField = WifiManager.class.getDeclaredField("mService");
            serviceField.setAccessible(true);
            final Object service = serviceField.get(wifiManager);
            if (service == null || Proxy.isProxyClass(service.getClass())) {
                return;
            }
            Object proxy = Proxy.newProxyInstance(service.getClass().getClassLoader(),
                    service.getClass().getInterfaces(), (p, method, args) -> {
                        Object result;
                        try {
                            result = method.invoke(service, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if ("getConnectionInfo".equals(method.getName()) && result instanceof WifiInfo) {
                            setMac((WifiInfo) result);
                        }
                        return result;
                    });
            serviceField.set(wifiManager, proxy);
            LogUtil.d("{} hooked", tag);
        } catch (Throwable e) {
            LogUtil.d("{} hook failed: {}", tag, e.toString());
        }
    }

    private static void setMac(WifiInfo info) {
        try {
            Method setter = WifiInfo.class.getDeclaredMethod("setMacAddress", String.class);
            setter.setAccessible(true);
            setter.invoke(info, ANONYMOUS_MAC);
        } catch (Exception e) {
            LogUtil.d("setMacAddress failed: {}", e.toString());
        }
    }
}
