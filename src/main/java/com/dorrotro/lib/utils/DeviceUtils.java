/*
 * Reads device identifiers and properties from the platform and returns "" instead of null when a
 * value can't be had. The MAC address is looked up in two places in turn: first the network
 * interface list, then the Wi-Fi service. Both lookups treat the platform's placeholder address as
 * missing. Root detection only looks for an su file in a fixed list of directories.
 */
package com.dorrotro.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * Facts about the device, read from the platform.
 */
public final class DeviceUtils {

    /** What the platform reports instead of the MAC address since Android 6. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    private DeviceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Settings.Secure.ANDROID_ID, "" when the platform has none.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        // A null from the settings provider becomes "", so callers can compare or concatenate
        // without a null check.
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * MAC address of the Wi-Fi interface as "aa:bb:cc:dd:ee:ff", "" when it can't be read (the
     * platform hides it from apps on newer versions).
     */
    public static String getMacAddress() {
        // An empty result covers every failure of the interface lookup (no such interface, no
        // address, placeholder or exception), so any of them falls through to the Wi-Fi service.
        String mac = getMacFromInterface("wlan0");
        if (mac.length() > 0) {
            return mac;
        }
        return getMacFromWifiManager();
    }

    /**
     * Build.MODEL with surrounding spaces removed, "" when unknown.
     */
    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model.trim();
    }

    /**
     * The Android release, e.g. "15".
     */
    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Whether an su binary is present in one of the usual places.
     */
    public static boolean isDeviceRooted() {
        // Each entry ends with a slash because "su" is appended directly to it.
        String[] locations = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/",
                "/system/sbin/", "/vendor/bin/"};
        for (String location : locations) {
            // Only presence is tested, not whether the file can be run; the first directory that
            // has it ends the search.
            if (new File(location + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    private static String getMacFromInterface(String interfaceName) {
        try {
            // A SocketException or RuntimeException anywhere in the lookup is caught below and
            // yields "".
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // The name match ignores case, and only the first interface with that name decides
                // the result.
                if (!interfaceName.equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // The mask turns the signed byte into 0–255 so it prints as two lower-case
                    // digits; e.g. bytes {10, -1} give "0a:ff".
                    builder.append(String.format("%02x", b & 0xFF));
                }
                String mac = builder.toString();
                // The check runs on the formatted text, which matches the constant's format.
                return HIDDEN_MAC.equals(mac) ? "" : mac;
            }
        } catch (SocketException | RuntimeException e) {
            return "";
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    private static String getMacFromWifiManager() {
        try {
            WifiManager wifi = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi == null) {
                return "";
            }
            // A null connection info or a null address both end as "".
            WifiInfo info = wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            if (mac == null || HIDDEN_MAC.equals(mac)) {
                return "";
            }
            // Lower-cased to match the format of the interface lookup.
            return mac.toLowerCase();
        } catch (SecurityException e) {
            return "";
        }
    }
}
