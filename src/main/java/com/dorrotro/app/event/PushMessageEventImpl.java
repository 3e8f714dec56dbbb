/*
 * Receives the app's push callbacks and turns MobPush messages into in-app effects. A MobPush
 * notification or pass-through message is read for its "pushData" extra, which is parsed from JSON
 * into a MobPushMessageData, overlaid with the SDK's title and content, and dispatched by its
 * path. Most paths post an EventBus event on the main thread, one refreshes the user profile, and
 * two log the user out. A pass-through message with a jump uri then gets a local notification.
 * Per-uid notification ids kept in groupNotifyIdMap let onNotificationClear cancel a uid's
 * notification.
 */
package com.dorrotro.app.event;

import android.text.TextUtils;

import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.constant.Constant;
import com.dorrotro.common.entity.push.MobPushMessageData;
import com.dorrotro.common.event.PushMessageEvent;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.NotificationTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.data.xtcp.XTcpPush;
import com.ixvirio.app.zypd.entity.push.PushNoticeAddEntity;
import com.ixvirio.app.zypd.entity.push.PushOrderStatusUpdateEntity;
import com.ixvirio.app.zypd.event.UpdateUserListEvent;
import com.ixvirio.app.zypd.event.push.PushAssetUpdateEvent;
import com.ixvirio.app.zypd.event.push.PushNoticeAddEvent;
import com.ixvirio.app.zypd.event.push.PushOrderListEvent;
import com.ixvirio.app.zypd.event.push.PushOrderStatusUpdateEvent;
import com.ixvirio.app.zypd.event.push.PushTaskListEvent;
import com.ixvirio.app.zypd.util.ProfileHelper;

import java.util.HashMap;
import java.util.Map;

public class PushMessageEventImpl implements PushMessageEvent {

    /**
     * Holds the notification id handed out for each uid, so a uid keeps the same id on every
     * lookup; only getNotifyId fills it.
     */
    private final Map<Long, Integer> groupNotifyIdMap = new HashMap<>();

    @Override
    public void onMessagePush(Object pushMessage) {
        LogUtil.v("onMessagePush");
        // Only XTcpPush payloads are passed on; anything else is logged as an error and dropped.
        if (pushMessage instanceof XTcpPush) {
            onCustomMessagePush((XTcpPush) pushMessage);
        } else {
            LogUtil.e("onMessagePush ! pushMessage instanceof XTcpPush");
        }
    }

    @Override
    public void onMessagePush(Object pushMessage, Object contactsModel) {

    }

    @Override
    public void onNotificationPush(Object pushMessage) {

    }

    @Override
    public void onNotificationPush(Object pushMessage, Object nodeMessage, String title, String msg) {
        LogUtil.v("onCustomNotificationPush");
    }

    @Override
    public void onNotificationClear(long uid) {
        // Cancels by the id getNotifyId derives for this uid; a uid not seen before is added to
        // the map by this call.
        NotificationTools.cancel(getNotifyId(uid));
    }

    @Override
    public void onMobMessagePush(Object needToDoFurther) {

        LogUtil.d("MobPush onNotifyMessageReceive() mobPushNotifyMessage={}", needToDoFurther);

        // A null message is ignored before any parsing.
        if (needToDoFurther == null)
            return;

        String title = null;
        String content = null;
        HashMap<String, String> extrasMap = null;
        // Only a notification message has a title; for a pass-through message title stays null, so
        // the title from the JSON payload is kept.
        if (needToDoFurther instanceof MobPushNotifyMessage) {
            MobPushNotifyMessage m = ((MobPushNotifyMessage) needToDoFurther);

            extrasMap = m.getExtrasMap();
            title = m.getTitle();
            content = m.getContent();

        } else if (needToDoFurther instanceof MobPushCustomMessage) {
            MobPushCustomMessage m = ((MobPushCustomMessage) needToDoFurther);

            extrasMap = m.getExtrasMap();
            content = m.getContent();
        }

        // Without a "pushData" extra the message has no effect at all, not even a notification.
        if(extrasMap != null && extrasMap.get("pushData") != null) {

            String pushDataString = extrasMap.get("pushData");

            final MobPushMessageData pushData = AppTools.getGson().fromJson(pushDataString, MobPushMessageData.class);

            // The SDK's title and content replace the payload's own only when non-empty.
            if (!TextUtils.isEmpty(title)) {
                pushData.setTitle(title);
            }
            if (!TextUtils.isEmpty(content)) {
                pushData.setContent(content);
            }

            // A failure here is only printed; dispatch goes on with whatever pushData already
            // holds.
            try {
                MobPushMessageData.parseUri(pushData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtil.d("MobPush onNotifyMessageReceive uri-> {}, customData-> {}", pushData.getPath(), pushData.getCustomData());

            // A path matching no case posts nothing but still reaches the notification step below.
            switch (pushData.getPath()) {
                case "/logic/evaluate_done":
                    EventBus.postMain(UpdateUserListEvent.class).updateUserList();
                    break;
                case "/logic/profile_update":
                    ProfileHelper.fetchRemoteUserProfile();
                    break;
                case "/logic/logoff":
                // Both paths end the session: the account is logged out and the stored login info
                // and user preferences are wiped before the login screen opens over a cleared
                // activity stack, so no screen of the old session stays behind.
                case "/logic/user_del":{

                    AccountManager.logout();
                    SPTools.getAppSP().put("sp_login_info", "");
                    SPTools.getUserSP().clear();

                    Router.Account.createLoginStation()
                            .clearActivities()
                            .start(AppUtils.currentActivity());
                }
                break;
                case "/logic/trade_order_update":{
                    // customData is a JSON object; only its id is passed on to
                    // PushOrderStatusUpdateEvent listeners.
                    PushOrderStatusUpdateEntity entity = AppTools.getGson().fromJson(pushData.getCustomData(), PushOrderStatusUpdateEntity.class);
                    EventBus.postMain(PushOrderStatusUpdateEvent.class).onOrderStatusUpdate(entity.getId());
                }
                break;
                case "/logic/notice_add":{
                    PushNoticeAddEntity entity = AppTools.getGson().fromJson(pushData.getCustomData(), PushNoticeAddEntity.class);
                    // The logic code picks what to refresh: 1 the user's assets, 2 the order list,
                    // 3 the task lists, 4 both tasks and assets; any other value refreshes none of
                    // them.
                    switch (entity.getLogic()){
                        case 1:{
                            EventBus.postMain(PushAssetUpdateEvent.class).onUserAssetUpdate();
                        }
                        break;
                        case 2:{
                            EventBus.postMain(PushOrderListEvent.class).onOrderListUpdate();
                        }
                        break;
                        case 3:{
                            EventBus.postMain(PushTaskListEvent.class).onAllTaskListUpdate();
                        }
                        break;
                        case 4:{
                            EventBus.postMain(PushTaskListEvent.class).onAllTaskListUpdate();
                            EventBus.postMain(PushAssetUpdateEvent.class).onUserAssetUpdate();
                        }
                        break;
                    }
                    // Posted for every notice, whatever its logic code.
                    EventBus.postMain(PushNoticeAddEvent.class).onNoticeAdd();
                }
                break;
                case "/logic/task_list_update":
                    EventBus.postMain(PushTaskListEvent.class).onAllTaskListUpdate();
                    break;
            }
            // the push SDK shows no notification for a pass-through message: the app shows it, with
            // an id of its own from the message (within the interaction channel's 2000-10000), so
            // each push is a notification of its own that opens its own link
            if (needToDoFurther instanceof MobPushCustomMessage && !TextUtils.isEmpty(pushData.getJumpUri())) {
                // floorMod keeps the offset in 0 to 7999 even when hashCode is negative; the same
                // payload and content give the same id, so a repeated push replaces its earlier
                // notification instead of adding one.
                int notifyId = Constant.NOTIFICATION_ID_HIGH_MESSAGE + Math.floorMod((pushDataString + content).hashCode(), 8000);
                NotificationTools.notify(new NotificationTools.Notice.Builder().setTitle(pushData.getTitle())
                        .setContent(pushData.getContent()).setNotifyId(notifyId).build(), pushData.getJumpUri());
            }
        }
    }

    private void onCustomMessagePush(XTcpPush pushMessage) {

    }

    /**
     * Builds the notice and posts it with the push's jump uri as the target it opens.
     */
    private void onCustomNotificationPush(NotificationTools.Notice.Builder builder, XTcpPush pushMessage) {
        LogUtil.d("wcchat jumpUri = {}", pushMessage.getJumpUri());
        NotificationTools.notify(builder.build(), pushMessage.getJumpUri());
    }

    /**
     * Returns the cached id for uid, or derives uid % 2000, swaps 0 for 1001 and caches it; uid
     * 2345 gives 345, uid 4000 gives 0 and so 1001.
     */
    private int getNotifyId(long uid) {
        Integer temp = groupNotifyIdMap.get(uid);
        if (temp == null) {
            temp = (int) (uid % 2000);
            if (temp == 0) {
                temp = 1001;
            }
            groupNotifyIdMap.put(uid, temp);
        }
        return temp;
    }
}
