/*
 * Reacts to notification events. Badge support is checked once in the constructor and cached in
 * supportBadge. Notify and cancel-all are relayed to BadgerUpdateEvent on the main thread only
 * when badges are supported. Avatar notifications get the launcher icon scaled to a 48 dp square
 * as their large icon and are then posted, while single cancels are ignored.
 */
package com.dorrotro.app.event;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.dorrotro.app.R;
import com.dorrotro.common.event.BadgerUpdateEvent;
import com.dorrotro.common.event.NotificationEvent;
import com.dorrotro.common.tools.BadgerTools;
import com.dorrotro.common.tools.NotificationTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.SizeUtils;
import com.dorrotro.lib.utils.Utils;

public final class NotificationEventImpl implements NotificationEvent {
    boolean supportBadge = false;

    public NotificationEventImpl() {
        if (BadgerTools.isBadgeCounterSupported()) {
            supportBadge = true;
            LogUtil.d("wcchat BadgeCounter supported");
        } else {
            LogUtil.d("wcchat BadgeCounter unsupported");
        }
    }

    @Override
    public void onNotificationCancel(int notifyId) {
    }


    @Override
    public void onAvatarNotificationNotify(NotificationTools.Notice notify, NotificationCompat.Builder builder) {
        // Size in pixels for the current density, for example about 144 px on a density-3 screen.
        int defaultLargeWidth = SizeUtils.dp2px(48);
        Bitmap bitmap = BitmapFactory.decodeResource(Utils.getApp().getResources(), R.mipmap.ic_launcher);
        Bitmap defaultLargeIcon = null;
        // decodeResource returns null when the icon cannot be decoded, and the notification is
        // then posted without a large icon.
        if (bitmap != null) {
            defaultLargeIcon = Bitmap.createScaledBitmap(bitmap, defaultLargeWidth, defaultLargeWidth, true);
        }

        if (defaultLargeIcon != null) {
            builder.setLargeIcon(defaultLargeIcon);
        }
        NotificationTools.notify(notify.getNotifyId(), builder);
    }

    @Override
    public void onNotificationNotify(int notifyId, Notification notification) {
        LogUtil.d("wcchat BadgeCounter supported {}", supportBadge);
        if (supportBadge) {
            EventBus.postMain(BadgerUpdateEvent.class).onNotification(notifyId, notification);
        }
    }

    @Override
    public void onNotificationCancelAll() {
        if (supportBadge) {
            // Cancelling all notifications sets the badge count to 0.
            EventBus.postMain(BadgerUpdateEvent.class).onCountUpdate(0);
        }
    }
}
