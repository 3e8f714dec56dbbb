package com.dorrotro.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.Utils;

/**
 * 应用市场评分
 */
public final class AppScore {

    private AppScore() {
    }

    /**
     * Opens this app's page in the installed app market. Without any market app a tip is shown.
     */
    public static void jumpToMarketScore() {
        Context context = AppUtils.currentActivity();
        // With no current activity, the application context is used instead.
        if (context == null) {
            context = Utils.getApp();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK is required when the context is the application context, because it cannot
        // start an activity inside an existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no app market: {}", e.getMessage());
            TipsToastTools.showToast("未找到应用市场");
        }
    }
}
