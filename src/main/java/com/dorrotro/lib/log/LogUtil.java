/*
 * Turns the app's log calls into calls to Logger. Each public method fixes a level from
 * android.util.Log, a write flag and an optional throwable, then goes through log. log checks
 * Logger.isLoggable before formatting, so a line that would be dropped builds no strings. The json
 * methods indent JSON by two spaces. They print at debug level with write = false, so their output
 * never reaches the writers.
 */
package com.dorrotro.lib.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * The app's log calls. Each "{}" of the format is replaced by the next argument, in order;
 * arguments left over are appended after the message, and "{}" left over stay as they are.
 * A leading boolean write = true also hands the line to the writers (file, database) set in
 * Logger; other lines are only printed.
 */
public final class LogUtil {

    private static final String PLACEHOLDER = "{}";

    private LogUtil() {
    }

    public static void v(String format, Object... args) {
        log(Log.VERBOSE, false, null, format, args);
    }

    public static void d(String format, Object... args) {
        log(Log.DEBUG, false, null, format, args);
    }

    public static void d(boolean write, String format, Object... args) {
        log(Log.DEBUG, write, null, format, args);
    }

    public static void i(String format, Object... args) {
        log(Log.INFO, false, null, format, args);
    }

    public static void i(boolean write, String format, Object... args) {
        log(Log.INFO, write, null, format, args);
    }

    public static void w(String format, Object... args) {
        log(Log.WARN, false, null, format, args);
    }

    public static void e(String format, Object... args) {
        log(Log.ERROR, false, null, format, args);
    }

    public static void e(Throwable throwable, String format, Object... args) {
        log(Log.ERROR, false, throwable, format, args);
    }

    public static void e(boolean write, String format, Object... args) {
        log(Log.ERROR, write, null, format, args);
    }

    public static void e(boolean write, Throwable throwable, String format, Object... args) {
        log(Log.ERROR, write, throwable, format, args);
    }

    public static void wtf(Throwable throwable) {
        // wtf passes null args, so format returns the throwable's text unchanged as the message.
        // The throwable itself is also passed along, so Logger appends its stack trace.
        log(Log.ASSERT, false, throwable, String.valueOf(throwable), null);
    }

    /**
     * Prints a JSON object or array indented; text that is neither is printed as it is.
     */
    public static void json(String json) {
        // The check uses write = false, so JSON is shown only when printing is on and the level
        // admits DEBUG.
        if (!Logger.isLoggable(Log.DEBUG, false)) {
            return;
        }
        String text = json == null ? "null" : json.trim();
        // Text that starts with a brace but fails to parse, such as "{bad", is printed unchanged
        // instead of throwing.
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (JSONException e) {
            // Not JSON after all: printed unchanged.
        }
        Logger.log(Log.DEBUG, false, text, null);
    }

    public static void json(JSONObject json) {
        if (!Logger.isLoggable(Log.DEBUG, false)) {
            return;
        }
        String text;
        try {
            text = json == null ? "null" : json.toString(2);
        } catch (JSONException e) {
            text = String.valueOf(json);
        }
        Logger.log(Log.DEBUG, false, text, null);
    }

    private static void log(int level, boolean write, Throwable throwable, String format, Object[] args) {
        // Checking first means args are never formatted, and arrays never walked, for a line that
        // Logger would drop.
        if (Logger.isLoggable(level, write)) {
            Logger.log(level, write, format(format, args), throwable);
        }
    }

    static String format(String format, Object[] args) {
        // String.valueOf turns a null format into "null" instead of throwing.
        String text = String.valueOf(format);
        if (args == null || args.length == 0) {
            return text;
        }
        // The capacity guesses about 16 characters per argument. This only sizes the buffer; the
        // builder still grows if the guess is short.
        StringBuilder builder = new StringBuilder(text.length() + 16 * args.length);
        int argIndex = 0;
        int start = 0;
        int found;
        // The loop stops when either the arguments or the placeholders run out. For example, ("a
        // {} b {}", [1]) gives "a 1 b {}", and ("x {}", [1, 2]) gives "x 1 2".
        while (argIndex < args.length && (found = text.indexOf(PLACEHOLDER, start)) >= 0) {
            builder.append(text, start, found).append(toText(args[argIndex++]));
            start = found + PLACEHOLDER.length();
        }
        builder.append(text, start, text.length());
        while (argIndex < args.length) {
            builder.append(' ').append(toText(args[argIndex++]));
        }
        return builder.toString();
    }

    private static String toText(Object arg) {
        // null and non-array values go through String.valueOf. Object arrays use deepToString, so
        // nested arrays show their contents.
        if (arg == null || !arg.getClass().isArray()) {
            return String.valueOf(arg);
        }
        if (arg instanceof Object[]) {
            return Arrays.deepToString((Object[]) arg);
        }
        // Primitive arrays are read by reflection, because they cannot be cast to Object[]. For
        // example, int[]{1, 2} gives "[1, 2]".
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0, n = Array.getLength(arg); i < n; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(Array.get(arg, i));
        }
        return builder.append(']').toString();
    }
}
