package com.dorrotro.app.event;

import android.app.Activity;

import com.dorrotro.common.tools.BadgerTools;
import com.dorrotro.common.tools.NotificationTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.tcp.IMManager;
import com.dorrotro.lib.utils.AppUtils;

/**
 * 应用前后台切换
 * <p>
 * Tells the TCP service whether the app is in the background (once IMManager is set up), and
 * clears the notifications and the launcher badge when the user comes back to the app.
 */
public class AppStatusChangedEventImpl implements AppUtils.OnAppStatusChangedListener {

    @Override
    public void onForeground(Activity activity) {
        LogUtil.d("onForeground:{}", activity == null ? null : activity.getLocalClassName());
        notifyTcp(false);
        NotificationTools.cannelAll();
        BadgerTools.removeCount();
    }

    @Override
    public void onBackground(Activity activity) {
        LogUtil.d("onBackground:{}", activity == null ? null : activity.getLocalClassName());
        notifyTcp(true);
    }

    private void notifyTcp(boolean isOnBackground) {
        IMManager imManager = IMManager.getInstance();
        if (imManager != null) {
            imManager.notifyBackgroundChange(isOnBackground);
        }
    }
}
