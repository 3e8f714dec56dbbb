package com.dorrotro.lib.log;

import android.util.Log;

import com.dorrotro.lib.log.Writer.DatabaseWriter;
import com.dorrotro.lib.log.Writer.TextWriter;
import com.dorrotro.lib.log.printer.LoggerOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Routes the lines of LogUtil: to logcat when printing is on, and, for lines written with
 * write = true, to the writers when writing is on. The tag is the simple name of the calling class.
 */
public final class Logger {

    /**
     * logcat cuts longer entries, so longer messages are printed in pieces of this size.
     */
    private static final int MAX_PRINT_LENGTH = 4000;

    private static final String LEVEL_LETTERS = "??VDIWEA";

    private static volatile LoggerOptions options = new LoggerOptions.Builder().build();

    private Logger() {
    }

    /**
     * Before the app's own settings: debug prints everything, otherwise nothing is logged.
     */
    public static void initDefault(boolean debug) {
        init(new LoggerOptions.Builder()
                .logLevel(debug ? Log.VERBOSE : Log.ASSERT)
                .printEnable(debug)
                .writeEnable(false)
                .build());
    }

    public static void init(LoggerOptions loggerOptions) {
        options = loggerOptions;
    }

    static boolean isLoggable(int level, boolean write) {
        LoggerOptions current = options;
        return level >= current.getLogLevel()
                && (current.isPrintEnable() || (write && current.isWriteEnable()));
    }

    static void log(int level, boolean write, String message, Throwable throwable) {
        LoggerOptions current = options;
        if (level < current.getLogLevel()) {
            return;
        }
        boolean print = current.isPrintEnable();
        boolean toWriters = write && current.isWriteEnable();
        if (!print && !toWriters) {
            return;
        }
        String tag = callerTag();
        String text = throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable);
        if (print) {
            for (int start = 0; start < text.length() || start == 0; start += MAX_PRINT_LENGTH) {
                Log.println(level, tag, text.substring(start, Math.min(text.length(), start + MAX_PRINT_LENGTH)));
            }
        }
        if (toWriters) {
            String body = tag + "(" + Thread.currentThread().getName() + "): " + text;
            if (!current.getTextWriters().isEmpty()) {
                String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                        + ' ' + LEVEL_LETTERS.charAt(Math.max(0, Math.min(level, 7))) + '/' + body;
                for (TextWriter writer : current.getTextWriters()) {
                    writer.write(level, line);
                }
            }
            for (DatabaseWriter writer : current.getDatabaseWriters()) {
                writer.write(level, body);
            }
        }
    }

    /**
     * Simple name (outer class) of the first caller outside this package's LogUtil and Logger.
     */
    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(Logger.class.getName()) && !className.equals(LogUtil.class.getName())) {
                String name = className.substring(className.lastIndexOf('.') + 1);
                int inner = name.indexOf('$');
                return inner > 0 ? name.substring(0, inner) : name;
            }
        }
        return "LogUtil";
    }
}
