/*
 * Dispatches a URL string by substring match. "task.add" posts a PublishTaskEvent on the main
 * thread and asks it to publish. "task.detail" reads the numeric id query parameter and shows the
 * task-details popup. Every other URL goes to the app Router on the current activity. Because the
 * checks use contains and run in this order, a URL containing both markers is treated as
 * "task.add".
 */
package com.ixvirio.app.zypd.util;

import android.net.Uri;
import android.text.TextUtils;

import com.lxj.xpopup.XPopup;
import com.dorrotro.common.router.Router;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.zypd.dialog.TaskDetailsDialog;
import com.ixvirio.app.zypd.event.push.PublishTaskEvent;

/**
 * 路由
 */
public class RouterHelper {

    public static void jump(String url) {
        LogUtil.d("JumpUrl:{}", url);
        if (TextUtils.isEmpty(url)) return;
        if (url.contains("task.add")) {
            //跳转创建任务界面
            PublishTaskEvent event = EventBus.postMain(PublishTaskEvent.class);
            event.publishTask();
        } else if (url.contains("task.detail")) {
            //打开任务详情
            Uri uri = Uri.parse(url);
            String id = uri.getQueryParameter("id");
            // The id query parameter must be present and numeric, otherwise the jump is ignored.
            long tid;
            try {
                tid = Long.parseLong(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            showTaskDetails(tid);
        } else {
            // Routing failures are only printed, so an unknown or malformed URL does nothing
            // visible.
            try {
                Router.createStationWithUri(url)
                        .start(AppUtils.currentActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示任务详情
     *
     * @param tid
     */
    private static void showTaskDetails(long tid) {
        // The popup is attached to the current activity, closes on back or an outside touch, and
        // is not shifted up when the keyboard opens.
        new XPopup.Builder(AppUtils.currentActivity())
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .hasStatusBarShadow(false)
                .moveUpToKeyboard(false)
                .asCustom(new TaskDetailsDialog(AppUtils.currentActivity(), null, tid))
                .show();
    }

}
