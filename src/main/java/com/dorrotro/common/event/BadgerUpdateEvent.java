/*
 * Two callbacks, one carrying a notification with its id and one carrying a count, forwarded by
 * BadgerUpdateEventProxy.
 */
package com.dorrotro.common.event;

import android.app.Notification;

import com.dorrotro.lib.eventbus.IEvent;

public interface BadgerUpdateEvent extends IEvent {

    void onNotification(int id, Notification notification);

    void onCountUpdate(int count);
}
