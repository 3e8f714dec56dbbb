package com.dorrotro.common.widget;

import android.content.Context;
import android.widget.Toast;

import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.ThreadUtils;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.utils.Utils;

/**
 * 统一的 Toast 提示
 * <p>
 * May be called from any thread: the toast is shown on the main thread. Empty texts are not shown.
 * The OK and error variants are the same toast; they name what the text is for.
 */
public final class TipsToastTools {

    private TipsToastTools() {
    }

    public static void showToast(String text) {
        show(Utils.getApp(), text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int textRes) {
        show(Utils.getApp(), Utils.getApp().getString(textRes), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(Utils.getApp(), text, Toast.LENGTH_LONG);
    }

    public static void showOKToastShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showOKToastShort(Context context, int textRes) {
        show(context, context.getString(textRes), Toast.LENGTH_SHORT);
    }

    public static void showOKToastLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showErrorToastShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showErrorToastShort(Context context, int textRes) {
        show(context, context.getString(textRes), Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String text, int duration) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps a finishing activity from being held by the toast.
        final Context appContext = (context == null ? Utils.getApp() : context).getApplicationContext();
        if (ThreadUtils.isMainThread()) {
            Toast.makeText(appContext, text, duration).show();
        } else {
            AppTools.getAppExecutors().mainThread().execute(
                    () -> Toast.makeText(appContext, text, duration).show());
        }
    }
}
