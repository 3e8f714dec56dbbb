/*
 * Four notification callbacks: notify with an avatar builder, notify with an id, cancel one by id,
 * and cancel all.
 */
package com.dorrotro.common.event;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import com.dorrotro.common.tools.NotificationTools;
import com.dorrotro.lib.eventbus.IEvent;

/**
 * Relayed through NotificationEventProxy.
 */
public interface NotificationEvent extends IEvent {

    /**
     * Receives a Notice and the builder, not a built Notification.
     */
    void onAvatarNotificationNotify(NotificationTools.Notice notice, NotificationCompat.Builder builder);

    void onNotificationNotify(int id, Notification notification);

    void onNotificationCancel(int id);

    void onNotificationCancelAll();
}
