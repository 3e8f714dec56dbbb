/*
 * Wraps common Android calls: clipboard copy, storage state, toasts, installed-package lookup and
 * permission checks. The three toast overloads that take text share one threading rule: they make
 * the toast on the current thread only when that thread runs its own non-main looper, and
 * otherwise post it to the main looper. The custom-view overload shows its toast directly on the
 * calling thread. No member keeps state between calls.
 */
package com.ixvirio.app.utils.extras;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import java.util.List;

/**
 * Android Utils
 */
public class AndroidUtils {

    /**
     * 复制到剪切板
     *
     * @param context ctx
     * @param text    要复制的内容
     * @return 总是返回true
     */
    public static boolean copyToClipBoard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setText(text);
        }
        // Returned even when getSystemService gave null and nothing was copied.
        return true;
    }



    /**
     * sdcard是否存在
     *
     * @return if exist is true.
     */
    public static boolean getExternalStorageState() {
        // Only MEDIA_MOUNTED gives true; read-only media, as in the second branch, and every other
        // state give false.
        String extState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extState)) {
            return true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extState)) {
            return false;
        }
        return false;
    }


    /**
     * 显示Toast
     *
     * @param context ctx
     * @param text    text
     */
    public static void showToast(final Context context, final int text) {
        if (context != null) {
            // Looper.myLooper is null on a thread that never prepared a looper; that case, like
            // the main thread itself, takes the post branch, while a thread with its own non-main
            // looper makes the toast at once.
            Looper looper = Looper.myLooper();
            if (looper != null && looper != Looper.getMainLooper()) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            } else {
                // Posting to a Handler bound to the main looper runs the Runnable later on the
                // main thread, so the toast appears after this method has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }


    /**
     * 显示Toast
     *
     * @param context ctx
     * @param text    text
     * @param location location
     */
    public static void showToast(final Context context, final int text, final int location) {
        if (context != null) {
            Looper looper = Looper.myLooper();
            if (looper != null && looper != Looper.getMainLooper()) {
                Toast mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                // location is passed as the toast's gravity, with no x or y offset.
                mToast.setGravity(location, 0, 0);
                mToast.show();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                        mToast.setGravity(location, 0, 0);
                        mToast.show();
                    }
                });
            }
        }
    }


    /**
     * 显示Toast
     *
     * @param context ctx
     * @param str     str
     */
    public static void showToast(final Context context, final String str) {
        if (context != null) {
            Looper looper = Looper.myLooper();
            if (looper != null && looper != Looper.getMainLooper()) {
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }


    /**
     * 判断某个第三方应用是否已安装
     *
     * @param context     ctx
     * @param packageName packageName
     * @return result
     */
    public static boolean isPackageAvailable(Context context, String packageName) {
        // Flag 0 requests no extra package details; the loop then compares each packageName
        // exactly, so a difference in case or whitespace counts as not installed.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packageName.equals(packages.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 自定义Toast样式
     */
    public static void showToast(final Context context, View view, int location, int x_offset, int y_offset, int duration) {
        // Unlike the other overloads there is no null check on context and no thread switch, so
        // the caller must already be on a thread able to show a toast.
        Toast toast = new Toast(context);
        toast.setGravity(location, x_offset, y_offset);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * 判断是否有权限
     *
     * @param context    ctx
     * @param permission 权限
     * @return result
     */
    public static boolean checkPermission(Context context, String permission) {
        // On API 23 and above ContextCompat checks the runtime grant; on older versions
        // PermissionChecker is used, which also takes app-op state into account. Any result other
        // than PERMISSION_GRANTED counts as false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        else
            return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
