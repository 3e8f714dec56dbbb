package com.dorrotro.lib.utils;

import android.os.Build;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every uncaught exception of the process to a file before the process dies.
 */
public final class CrashUtils {

    private static volatile String sCrashDir;
    private static Thread.UncaughtExceptionHandler sDefaultHandler;

    private static final Thread.UncaughtExceptionHandler HANDLER = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            try {
                writeCrash(thread, throwable);
            } catch (Throwable ignored) {
                // the crash itself must still reach the default handler below
            }
            if (sDefaultHandler != null) {
                sDefaultHandler.uncaughtException(thread, throwable);
            }
        }
    };

    private CrashUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * From now on, an uncaught exception is written to crashDirPath as
     * "crash_yyyy-MM-dd_HH-mm-ss.txt" (thread, app version, device, stack trace) and then handed
     * to the handler that was in place before. Calling it again only changes the directory.
     */
    public static synchronized void init(String crashDirPath) {
        if (crashDirPath == null || crashDirPath.trim().length() == 0) {
            return;
        }
        sCrashDir = crashDirPath;
        if (Thread.getDefaultUncaughtExceptionHandler() != HANDLER) {
            sDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(HANDLER);
        }
    }

    private static void writeCrash(Thread thread, Throwable throwable) {
        Date now = new Date();
        StringWriter stack = new StringWriter();
        PrintWriter writer = new PrintWriter(stack);
        throwable.printStackTrace(writer);
        writer.flush();
        String content = "Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "\n"
                + "Thread: " + thread.getName() + "\n"
                + "App: " + AppUtils.getAppVersionName() + " (" + AppUtils.getAppVersionCode() + ")\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n\n"
                + stack;
        String name = "crash_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(now) + ".txt";
        FileIOUtils.writeFileFromString(new File(sCrashDir, name), content);
    }
}
