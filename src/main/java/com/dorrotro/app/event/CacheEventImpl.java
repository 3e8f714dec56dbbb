/*
 * Clears the app's caches on request. onClearDisk and onClearMemory each pick a thread, then call
 * their private worker. The disk worker empties Glide's disk cache, the app cache, the internal
 * and external cache directories, Fresco's disk caches and all WebView cookies. It then posts a
 * ClearCacheResultEvent when the caller is a live BaseCompatActivity. The memory worker empties
 * Glide's and Fresco's in-memory caches, and failures are logged and sent to CrashReport instead
 * of being thrown.
 */
package com.dorrotro.app.event;

import android.content.Context;
import android.webkit.CookieManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.event.CacheEvent;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.CleanUtils;
import com.dorrotro.lib.utils.ThreadUtils;
import com.dorrotro.lib.utils.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixvirio.app.zypd.event.ClearCacheResultEvent;

public class CacheEventImpl implements CacheEvent {

    /**
     * 清除硬盘缓存
     */
    @Override
    public void onClearDisk(Context context) {
        LogUtil.d("onClearDisk:{}", context);
        /*
         * 必须执行在子线程
         */
        if (!ThreadUtils.isMainThread()) {
            LogUtil.d("realClearDisk async {}", context);
            realClearDisk(context);
        } else {
            LogUtil.d("realClearDisk main {}", context);
            AppTools.getAppExecutors().backThread().execute(() -> realClearDisk(context));
        }
    }

    private void realClearDisk(Context context) {
        LogUtil.d("realClearDisk:{}", context);
        // All steps share one try block, so an exception in any step skips every step after it;
        // for example, a Glide failure leaves the cookies in place.
        try {
            // 清除 Glide 的缓存
            GlideApp.get(Utils.getApp()).clearDiskCache();

            // 清除所有的 Disk 缓存
            AppTools.getAppCache().clear();

            // 清除内部缓存
            CleanUtils.cleanInternalCache();

            // 清除外部缓存
            CleanUtils.cleanExternalCache();

            // 清除图片磁盘缓存
            if (Fresco.hasBeenInitialized()) {
                // Reached only when Fresco was initialized, so an app run that never set Fresco up
                // skips this step without touching its pipeline.
                Fresco.getImagePipeline().clearDiskCaches();
            }

            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            CrashReport.postCatchedException(e);
        }

        // The result event goes only to a BaseCompatActivity context that is not finishing.
        // Finishing is checked again on the UI thread because the activity can finish before the
        // posted runnable runs.
        if (context instanceof BaseCompatActivity) {
            final BaseCompatActivity baseCompatActivity = (BaseCompatActivity) context;
            if (!baseCompatActivity.isFinishing()) {
                baseCompatActivity.runOnUiThread(() -> {
                    if (!((BaseCompatActivity) context).isFinishing()) {
                        EventBus.postMain(ClearCacheResultEvent.class).clearSuccess();
                    }
                });
            }
        }
    }

    /**
     * 清除内存缓存
     */
    @Override
    public void onClearMemory(Context context) {
        LogUtil.d("onClearMemory:{}", context);
        if (ThreadUtils.isMainThread()) {
            LogUtil.d("onClearMemory main {}", context);
            realClearMemory(context);
        } else {
            LogUtil.d("onClearMemory async {}", context);
            AppTools.getAppExecutors().backThread().execute(() -> realClearMemory(context));
        }
    }

    private void realClearMemory(Context context) {
        LogUtil.d("realClearMemory:{}", context);
        try {
            // 清除 Glide 的缓存
            GlideApp.get(Utils.getApp()).clearMemory();
            // 清除 fresco 内存缓存
            if (Fresco.hasBeenInitialized()) {
                Fresco.getImagePipeline().clearMemoryCaches();
            }

        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            CrashReport.postCatchedException(e);
        }
    }

}
