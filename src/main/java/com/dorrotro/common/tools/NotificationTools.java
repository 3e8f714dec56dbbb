/*
 * Builds and posts status-bar notifications, but only after privacy consent has been recorded and
 * the system notification permission is on. The public notify overloads turn a title and content,
 * a Notice, a URL, a BaseStation or an Intent into a PendingIntent whose request code is the
 * notify id. They then funnel into notify(Notice, PendingIntent), which fills a
 * NotificationCompat.Builder. notify(int, Builder) then attaches a channel, and notify(int,
 * Notification) posts the result and broadcasts a NotificationEvent. The channel is chosen from
 * the notify id's range in createNotificationChannel, and the static hookListener may rewrite both
 * the builder and the built Notification.
 */
package com.dorrotro.common.tools;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dorrotro.common.constant.Constant;
import com.dorrotro.common.event.NotificationEvent;
import com.dorrotro.common.lib.R;
import com.dorrotro.common.router.BaseStation;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.router.common.NotificationStation;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.RomUtils;
import com.dorrotro.lib.utils.SizeUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;

/**
 * 通知栏工具类
 */
public final class NotificationTools {
    /**
     * 点击通知标识
     */
    public static final String FROM = "notification";

    /**
     * Static-only utility; there are no instances.
     */
    private NotificationTools() {
    }

    /**
     * 判断是否允许通知
     * NOTICE
     * 1.同意隐私协议
     * 2.通知栏权限开启
     *
     * @return 是否已同意隐私协议且通知栏权限开启
     */
    public static boolean allowNotification() {
        // The flag defaults to true, so nothing is allowed until false has been stored under this
        // key. notify, cancel, cannelAll and createAllNotificationChannel all return early while
        // it is true.
        if (SPTools.getAppSP().getBoolean("privacy_protocol_show", true)) {
            //未同意隐私协议，不允许通知
            return false;
        }
        // The permission query runs only once consent is recorded. areNotificationsEnabled
        // reflects the user's app-level switch.
        return NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled();
    }

    /**
     * 展示/更新 通知
     *
     * @param baseStation 跳转逻辑
     */
    public static void notify(String title, String content,
                              int count, int id, BaseStation baseStation) {
        if (!allowNotification()) {
            return;
        }
        // Goes through notify(Notice, BaseStation), which wraps the station and builds the
        // PendingIntent. Only title, content, count and id are set here, so sound, vibration,
        // mute, avatar and sub text keep the Builder defaults.
        notify(new Notice.Builder().setTitle(title)
                        .setContent(content)
                        .setCount(count)
                        .setNotifyId(id)
                        .build(),
                baseStation);
    }

    /**
     * 展示/更新 通知
     *
     * @param intent 跳转Intent
     */
    public static void notify(String title, String content,
                              int count, int id, Intent intent) {
        if (!allowNotification()) {
            return;
        }
        // This changes the caller's Intent object. The extra marks the launch as coming from a
        // notification click.
        intent.putExtra("from", NotificationTools.FROM);
        PendingIntent pd;
        // API 31+ requires an explicit mutability flag. Older versions use FLAG_ONE_SHOT, so the
        // PendingIntent can fire only once. The request code is the notify id. An equal intent
        // with the same id updates the existing PendingIntent's extras (FLAG_UPDATE_CURRENT).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pd = PendingIntent.getActivity(Utils.getApp(), id,
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pd = PendingIntent.getActivity(Utils.getApp(), id, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The PendingIntent is ready at this point, so the rest of the build is shared with every
        // other overload.
        notify(new Notice.Builder().setTitle(title)
                        .setContent(content)
                        .setCount(count)
                        .setNotifyId(id)
                        .build(),
                pd);
    }

    /**
     * 取消通知
     *
     * @param notifyId 通知id
     */
    public static void cancel(int notifyId) {
        if (!allowNotification()) {
            return;
        }
        // Listeners on the main thread are told about the cancel before the system call. The event
        // is posted even when the service lookup yields null.
        LogUtil.d("cancel notifyId:{}", notifyId);
        EventBus.postMain(NotificationEvent.class).onNotificationCancel(notifyId);
        NotificationManager notificationManager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notifyId);
        }
    }

    /**
     * 取消所有通知
     */
    public static void cannelAll() {
        if (!allowNotification()) {
            return;
        }
        LogUtil.d("cancelAll");
        // As in cancel, the event goes out first and does not depend on getting the
        // NotificationManager.
        EventBus.postMain(NotificationEvent.class).onNotificationCancelAll();
        NotificationManager notificationManager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * 展示/更新 通知
     *
     * @param url 跳转链接
     */
    public static void notify(Notice notice, String url) {
        if (!allowNotification()) {
            return;
        }
        NotificationStation notificationStation = Router.Common.createNotificationStation();
        // If the URL cannot be turned into a station, the exception is only printed. The
        // notification still posts, but its station has no jump target set.
        try {
            notificationStation.setJumpStation(Router.createStationWithUri(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The current Activity is only logged. NEW_TASK is added in every case because the intent
        // is started from the application context, not from an Activity.
        Activity activity = AppUtils.currentActivity();
        LogUtil.d("activity:{}", activity);
        LogUtil.d(" FLAG_ACTIVITY_NEW_TASK activity:{}", activity);
        notificationStation.addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 跳转
        Intent intent = notificationStation.createIntent(Utils.getApp());
        intent.putExtra("from", FROM);
        PendingIntent pd;
        // Same choice as the Intent overload: FLAG_IMMUTABLE on API 31+, FLAG_ONE_SHOT below it.
        // notice.notifyId is the request code, so each id keeps its own PendingIntent and a repeat
        // post for the same id refreshes its extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pd = PendingIntent.getActivity(Utils.getApp(), notice.notifyId,
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pd = PendingIntent.getActivity(Utils.getApp(), notice.notifyId, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        notify(notice, pd);
    }

    /**
     * 展示/更新 通知
     *
     * @param baseStation 跳转逻辑
     */
    public static void notify(Notice notice, BaseStation baseStation) {
        if (!allowNotification()) {
            return;
        }
        NotificationStation notificationStation;
        // A NotificationStation is used as given. Any other station becomes the jump target of a
        // new NotificationStation, so the intent built below is always created by a
        // NotificationStation.
        if (baseStation instanceof NotificationStation) {
            notificationStation = (NotificationStation) baseStation;
        } else {
            notificationStation = Router.Common.createNotificationStation();
            notificationStation.setJumpStation(baseStation);
        }
        Activity activity = AppUtils.currentActivity();
        LogUtil.d("activity:{}", activity);
        LogUtil.d("FLAG_ACTIVITY_NEW_TASK activity:{}", activity);
        notificationStation.addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 跳转
        Intent intent = notificationStation.createIntent(Utils.getApp());
        intent.putExtra("from", FROM);
        PendingIntent pd;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pd = PendingIntent.getActivity(Utils.getApp(), notice.notifyId,
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pd = PendingIntent.getActivity(Utils.getApp(), notice.notifyId, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        notify(notice, pd);
    }

    /**
     * 展示/更新 通知
     *
     * @param intent 跳转链接
     */
    public static void notify(Notice notice, Intent intent) {
        if (!allowNotification()) {
            return;
        }
        // Unlike the URL and station overloads, no NEW_TASK flag is added here. The launch flags
        // are whatever the caller put on the Intent.
        intent.putExtra("from", FROM);
        PendingIntent pd;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pd = PendingIntent.getActivity(Utils.getApp(), notice.notifyId,
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pd = PendingIntent.getActivity(Utils.getApp(), notice.notifyId, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        notify(notice, pd);
    }

    /**
     * 展示/更新 通知
     *
     * @param notice        通知信息
     * @param pendingIntent 点击跳转
     */
    public static void notify(Notice notice, PendingIntent pendingIntent) {
        if (!allowNotification()) {
            return;
        }
        LogUtil.d("notify notice:{} pendingIntent:{}", notice, pendingIntent);
        // When AppTools.shouldShowNotification is false, nothing is built, posted or broadcast.
        if (AppTools.shouldShowNotification()) {
            String content = notice.content;
            // createDefaultNotificationBuilder(notifyId) also creates or updates the channel for
            // this id. A muted notice gets PRIORITY_DEFAULT and any other gets PRIORITY_HIGH. The
            // empty vibrate array is an empty pattern.
            NotificationCompat.Builder notificationBuilder = createDefaultNotificationBuilder(notice.notifyId)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(notice.title)
                    .setTicker(content)
                    .setContentText(content)
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    .setGroupSummary(false)
                    .setPriority(notice.mute ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_HIGH)
                    .setVibrate(new long[0]);

            // Only a positive count is shown as the number. For example, count 3 sets 3, while 0
            // or a negative value leaves the number unset.
            if (notice.count > 0) {
                notificationBuilder.setNumber(notice.count);
            }
            if (!StringUtils.isEmpty(notice.subContent)) {
                notificationBuilder.setSubText(notice.subContent);
            }
            // Whatever builder the hook returns is the one that gets posted, so returning null
            // would fail further down.
            if (hookListener != null) {
                notificationBuilder = hookListener.onHook(notice, notificationBuilder);
            }

            // With an avatar, this method posts nothing itself. The builder and notice go to the
            // main-thread NotificationEvent listener, which has to post it.
            if (!StringUtils.isEmpty(notice.avatar)) {
                // 带头像的通知交由主线程处理
                EventBus.postMain(NotificationEvent.class).onAvatarNotificationNotify(notice, notificationBuilder);
            } else {
                notify(notice.notifyId, notificationBuilder);
            }
        }
    }

    /**
     * 发送通知
     *
     * @param builder 通知栏信息
     */
    public static void notify(int notifyId, NotificationCompat.Builder builder) {
        if (!allowNotification()) {
            return;
        }
        LogUtil.d("notify notifyId:{} builder:{}", notifyId, builder);
        // The channel is created again on every post. Below API 26 the result is null, so no
        // channel id is set.
        String channelId = createNotificationChannel(notifyId);
        if (!StringUtils.isEmpty(channelId)) {
            // 设置channelId
            builder.setChannelId(channelId);
        }
        notify(notifyId, builder.build());
    }

    /**
     * 展示/更新 通知
     *
     * @param notification 通知详情
     */
    private static void notify(int notifyId, Notification notification) {
        if (!allowNotification()) {
            return;
        }
        LogUtil.d("notify notifyId:{} notification:{}", notifyId, notification);
        if (hookListener != null) {
            notification = hookListener.onHook(notification);
        }

        // Posting to the system is skipped only when the ROM name is "miui" and BadgerTools
        // reports badge-counter support. The event below fires either way, so listeners always get
        // the built Notification.
        if (!("miui".equals(RomUtils.getRom().getRomName()) && BadgerTools.isBadgeCounterSupported())) {
            realNotify(notifyId, notification);
        }
        EventBus.postMain(NotificationEvent.class).onNotificationNotify(notifyId, notification);
    }

    /**
     * 展示/更新 通知
     */
    public static void realNotify(int notifyId, Notification notification) {
        // Public and unguarded: it skips the consent and permission check and the hook, and it
        // posts the Notification exactly as given.
        NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(Utils.getApp());
        notificationCompat.notify(notifyId, notification);
    }

    /**
     * 默认 NotificationBuilder
     */
    public static NotificationCompat.Builder createDefaultNotificationBuilder(
            int notifyId) {
        LogUtil.d("createDefaultNotificationBuilder notifyId:{}", notifyId);
        // The channel is derived from the id, so building a default builder also creates or
        // updates that channel on API 26+.
        return createDefaultNotificationBuilder(createNotificationChannel(notifyId));
    }

    /**
     * 默认 NotificationBuilder
     *
     * @param channelId 通知渠道
     */
    public static NotificationCompat.Builder createDefaultNotificationBuilder(
            String channelId) {
        LogUtil.d("createDefaultNotificationBuilder channelId:{}", channelId);
        // With auto-cancel on, tapping the notification removes it.
        NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(Utils.getApp(), channelId)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(getSmallIconId())// 小图标
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_LIGHTS);//闪光灯

        // 48dp is converted to pixels, which is 144 px on a density-3.0 screen. The launcher
        // mipmap is scaled to that square. If decoding gives null, no large icon is set.
        int largeIconSize = SizeUtils.dp2px(48);
        Bitmap bitmap = BitmapFactory.decodeResource(Utils.getApp().getResources(), R.mipmap.ic_launcher);
        Bitmap largeIcon = null;
        if (bitmap != null) {
            largeIcon = Bitmap.createScaledBitmap(bitmap, largeIconSize, largeIconSize, true);
        }
        if (largeIcon != null) {
            compatBuilder.setLargeIcon(largeIcon);//在通知栏大图标
        }
        return compatBuilder;
    }

    /**
     * 创建所有通知渠道
     * 初始化
     */
    public static void createAllNotificationChannel() {
        if (!allowNotification()) {
            return;
        }
        LogUtil.d("createAllNotificationChannel");
        // Each constant goes through the same range logic that a real post uses, so all three
        // channels exist before the first notification.
        createNotificationChannel(Constant.NOTIFICATION_ID_LOW_MESSAGE);
        createNotificationChannel(Constant.NOTIFICATION_ID_HIGH_MESSAGE);
        createNotificationChannel(Constant.NOTIFICATION_ID_DOWNLOAD);
    }

    /**
     * Android 8.0(API>=26) 需设置 NotificationChannel
     */
    private static String createNotificationChannel(int notifyId) {
        LogUtil.d("createNotificationChannel notifyId:{}", notifyId);
        String channelId = null;
        NotificationManager notificationManager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            int importance;
            String name;
            String description;
            // Routing by id: below NOTIFICATION_ID_HIGH_MESSAGE goes to the chat channel at low
            // importance. From HIGH_MESSAGE up to but not including NOTIFICATION_ID_DOWNLOAD goes
            // to "topic_publish" at high importance. Exactly DOWNLOAD goes to the download channel
            // at low importance, and anything above DOWNLOAD goes to the other channel at high
            // importance.
            if (notifyId >= Constant.NOTIFICATION_ID_HIGH_MESSAGE) {
                // 互动通知
                if (notifyId >= Constant.NOTIFICATION_ID_HIGH_MESSAGE && notifyId < Constant.NOTIFICATION_ID_DOWNLOAD) {
                    channelId = "topic_publish";
                    name = "互动通知";
                    description = "状态栏";
                    importance = NotificationManager.IMPORTANCE_HIGH;
                } else if (notifyId == Constant.NOTIFICATION_ID_DOWNLOAD) {
                    channelId = Utils.getApp().getString(R.string.notification_channel_download_id);
                    name = Utils.getApp().getString(R.string.notification_channel_download_name);
                    description = Utils.getApp().getString(R.string.notification_channel_download_description);
                    importance = NotificationManager.IMPORTANCE_LOW;
                } else {
                    channelId = Utils.getApp().getString(R.string.notification_channel_other_id);
                    name = Utils.getApp().getString(R.string.notification_channel_other_name);
                    description = Utils.getApp().getString(R.string.notification_channel_other_description);
                    importance = NotificationManager.IMPORTANCE_HIGH;
                }
            } else {
                // 聊天通知
                channelId = Utils.getApp().getString(R.string.notification_channel_chat_id);
                name = Utils.getApp().getString(R.string.notification_channel_chat_name);
                description = Utils.getApp().getString(R.string.notification_channel_chat_description);
                importance = NotificationManager.IMPORTANCE_LOW;
            }

            // On the platform, recreating an existing channel id updates its name and description
            // but not the importance the user already has.
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            // 通道描述
            channel.setDescription(description);
            // 闪光灯
            channel.enableLights(true);
            // Sound and badge are turned off for the chat, download and other channels. Only the
            // HIGH_MESSAGE to DOWNLOAD range keeps the default sound and badge.
            if (notifyId < Constant.NOTIFICATION_ID_HIGH_MESSAGE || notifyId >= Constant.NOTIFICATION_ID_DOWNLOAD) {
                channel.setSound(null, null);
                channel.setShowBadge(false);
            }
            // 创建渠道
            notificationManager.createNotificationChannel(channel);
            LogUtil.d("notifyId:{} channelId:{} id:{} name:{} description:{} importance:{}",
                    notifyId, channelId, name, description, importance);
        }
        // Returns null below API 26 or when no NotificationManager is available. Callers then
        // leave the channel unset.
        return channelId;
    }

    /**
     * 获取通知小图标
     */
    private static int getSmallIconId() {
        // The same small icon is used for every channel.
        return R.mipmap.ic_notification_small_rish;
    }

    /**
     * ------------------------------------
     * hook
     * ------------------------------------
     */

    public interface NotificationHookListener {
        /**
         * 通知构建回调
         *
         * @param notice  通知信息
         * @param builder NotificationCompat.builder
         * @return NotificationCompat.builder 可自定义返回
         */
        NotificationCompat.Builder onHook(Notice notice, NotificationCompat.Builder builder);

        /**
         * hook 返回系统通知对象
         *
         * @param notification Notification
         * @return Notification 返回的是通知对象，可对通知定制化
         */
        Notification onHook(Notification notification);
    }

    /**
     * A single public static slot, read on every builder post and every Notification post. Only
     * one hook is active at a time, and registNotificationHook replaces any earlier one.
     */
    public static NotificationHookListener hookListener;

    public static void registNotificationHook(NotificationHookListener listener) {
        hookListener = listener;
    }

    public static void unRegistNotificationHook(NotificationHookListener listener) {
        hookListener = null;
    }

    /**
     * 通知对象内部类
     */
    public static class Notice {
        /**
         * 标题
         */
        private String title;
        /**
         * 头像地址
         */
        private String avatar;
        /**
         * Shown as the notification's sub text when not empty. It is set through
         * Builder.setSubTitle.
         */
        private String subContent;
        /**
         * 通知内容
         */
        private String content;
        /**
         * 是否震动
         */
        private boolean vibration;
        /**
         * 是否自带提示音
         */
        private boolean sound;
        /**
         * 是否静音
         */
        private boolean mute;
        /**
         * 通知ID
         */
        private int notifyId;
        /**
         * Badge number; it is applied only when greater than zero.
         */
        private int count;

        public int getNotifyId() {
            return notifyId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getSubContent() {
            return subContent;
        }

        public String getTitle() {
            return title;
        }

        public boolean isMute() {
            return mute;
        }

        public boolean hasVibration() {
            return vibration;
        }

        public boolean hasSound() {
            return sound;
        }

        @Override
        public String toString() {
            // Fields are joined without separators, and the sound flag is printed under the label
            // "voice". The result is meant for log output only.
            return "title:" + title +
                    "avatar:" + avatar +
                    "content:" + content +
                    "subContent:" + subContent +
                    "notifyId:" + notifyId +
                    "vibration:" + vibration +
                    "voice:" + sound +
                    "mute:" + mute +
                    "count:" + count;
        }

        /**
         * The empty-string defaults make the isEmpty checks in notify skip the avatar and sub
         * text. Sound and vibration default to true, mute defaults to false, and id and count
         * default to 0.
         */
        public static class Builder {
            //默认自带提示音
            private boolean sound = true;
            //默认自带震动
            private boolean vibration = true;
            private String title = "";
            private String avatar = "";
            private String subContent = "";
            private String content = "";
            private boolean mute = false;
            private int notifyId = 0;
            private int count = 0;

            public Builder() {
            }

            public Builder setSound(boolean sound) {
                this.sound = sound;
                return this;
            }

            public Builder setVibration(boolean vibration) {
                this.vibration = vibration;
                return this;
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setSubTitle(String subTitle) {
                this.subContent = subTitle;
                return this;
            }

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setMute(boolean mute) {
                this.mute = mute;
                return this;
            }

            public Builder setNotifyId(int notifyId) {
                this.notifyId = notifyId;
                return this;
            }

            public Builder setCount(int count) {
                this.count = count;
                return this;
            }

            public Builder setAvatar(String avatar) {
                this.avatar = avatar;
                return this;
            }

            /**
             * Each Builder field is copied into a new Notice. Notice exposes only getters, so
             * callers cannot change a built instance.
             */
            public Notice build() {
                Notice notice = new Notice();
                notice.title = this.title;
                notice.avatar = this.avatar;
                notice.subContent = this.subContent;
                notice.content = this.content;
                notice.vibration = this.vibration;
                notice.sound = this.sound;
                notice.mute = this.mute;
                notice.notifyId = this.notifyId;
                notice.count = this.count;
                return notice;
            }
        }
    }
}
