/*
 * Keeps the launcher badge in step with notifications and unread counts, and does nothing until
 * the privacy prompt has been accepted ('privacy_protocol_show' stored as false). Notifications
 * with the download id are skipped. Every other notification updates the badge, and on the miui
 * ROM it is also posted here when notifications are allowed.
 */
package com.dorrotro.app.event;

import android.app.Notification;

import com.dorrotro.common.constant.Constant;
import com.dorrotro.common.event.BadgerUpdateEvent;
import com.dorrotro.common.tools.BadgerTools;
import com.dorrotro.common.tools.NotificationTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.RomUtils;

public final class BadgerUpdateEventImpl implements BadgerUpdateEvent {
    @Override
    public void onNotification(int requestId, Notification notification) {
        LogUtil.d("wcchat onNotification notifyId:{} notification:{}", requestId, notification);
        if (requestId == Constant.NOTIFICATION_ID_DOWNLOAD) {
            return;
        }

        if (SPTools.getAppSP().getBoolean("privacy_protocol_show", true)) {
            return;
        }

        BadgerTools.applyCount(notification);
        if ("miui".equals(RomUtils.getRom().getRomName())) {
            if (NotificationTools.allowNotification()) {
                NotificationTools.realNotify(requestId, notification);
            }
        }
    }

    @Override
    public void onCountUpdate(int currentCount) {
        LogUtil.d("wcchat 红点onCountUpdate:{}", currentCount);
        if (SPTools.getAppSP().getBoolean("privacy_protocol_show", true)) {
            return;
        }

        // A zero or negative count clears the badge, so 3 shows 3 while 0 or -1 removes it.
        if (currentCount <= 0) {
            BadgerTools.removeCount();
        } else {
            BadgerTools.applyCount(currentCount);
        }
    }
}
