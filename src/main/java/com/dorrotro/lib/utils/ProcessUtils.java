package com.dorrotro.lib.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * The processes of this app. The main process is named after the package; others are named
 * "&lt;package&gt;:&lt;name&gt;" by the manifest's android:process.
 */
public final class ProcessUtils {

    private static volatile String sCurrentProcessName;

    private ProcessUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Name of the process this code runs in, "" if no source gives one. Read once per process:
     * from the framework (API 28+), else from the running processes of this app, else from
     * /proc/self/cmdline.
     */
    public static String getCurrentProcessName() {
        String name = sCurrentProcessName;
        if (name == null) {
            name = readCurrentProcessName();
            if (name.length() > 0) {
                sCurrentProcessName = name;
            }
        }
        return name;
    }

    /**
     * Whether this is the app's main process (named exactly as the package).
     */
    public static boolean isMainProcess() {
        return Utils.getApp().getPackageName().equals(getCurrentProcessName());
    }

    /**
     * Asks the system to kill the background processes of every package that runs in this app's
     * processes (needs KILL_BACKGROUND_PROCESSES). Processes the user can see are left alone.
     */
    public static void killAllBackgroundProcesses() {
        ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                am.killBackgroundProcesses(pkg);
            }
        }
    }

    private static String readCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null && name.length() > 0) {
                return name;
            }
        }
        String name = fromRunningProcesses();
        if (name.length() > 0) {
            return name;
        }
        return fromCmdline();
    }

    private static String fromRunningProcesses() {
        ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return "";
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid && process.processName != null) {
                return process.processName;
            }
        }
        return "";
    }

    private static String fromCmdline() {
        InputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int length = 0;
            int read;
            while (length < buffer.length && (read = in.read(buffer, length, buffer.length - length)) > 0) {
                length += read;
            }
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, Charset.forName("UTF-8")).trim();
        } catch (IOException e) {
            return "";
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
