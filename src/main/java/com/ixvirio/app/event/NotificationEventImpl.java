/*
 * Forwards notification events to the badge system on the main-thread event bus. This only happens
 * when the launcher supports badge counters. That support check runs once in the constructor, and
 * the notify and cancel-all handlers read the cached result in supportBadge.
 */
package com.ixvirio.app.event;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import com.dorrotro.common.event.BadgerUpdateEvent;
import com.dorrotro.common.event.NotificationEvent;
import com.dorrotro.common.tools.BadgerTools;
import com.dorrotro.common.tools.NotificationTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;

public final class NotificationEventImpl implements NotificationEvent {
    /**
     * Set only in the constructor. When it stays false, both badge handlers below do nothing, so
     * no BadgerUpdateEvent is ever posted.
     */
    boolean supportBadge = false;

    public NotificationEventImpl() {
        if (BadgerTools.isBadgeCounterSupported()) {
            supportBadge = true;
            LogUtil.d("BadgeCounter supported");
        } else {
            LogUtil.d("BadgeCounter unsupported");
        }
    }

    @Override
    public void onAvatarNotificationNotify(NotificationTools.Notice notice, NotificationCompat.Builder
            builder) {

    }

    @Override
    public void onNotificationCancel(int notifyId) {

    }

    @Override
    public void onNotificationNotify(int notifyId, Notification notification) {
        // Passes the id and the notification itself so the badge subscriber can do its own
        // counting.
        if (supportBadge) {
            // 更新角标数量
            EventBus.postMain(BadgerUpdateEvent.class).onNotification(notifyId, notification);
        }
    }

    @Override
    public void onNotificationCancelAll() {
        // Cancelling everything resets the badge count straight to zero instead of recounting
        // notifications.
        if (supportBadge)
            EventBus.postMain(BadgerUpdateEvent.class).onCountUpdate(0);
    }
}
