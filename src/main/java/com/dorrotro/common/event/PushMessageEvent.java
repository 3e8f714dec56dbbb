package com.dorrotro.common.event;

import com.dorrotro.lib.eventbus.IEvent;

/**
 * Listener contract for incoming push messages and notifications. Payloads are typed Object, so
 * implementers must know the concrete types they receive.
 */
public interface PushMessageEvent extends IEvent {
    /**
     * 收到消息
     *
     * @param chatMessage 收到的消息
     */
    void onMessagePush(Object chatMessage);

    /**
     * 收到消息
     *
     * @param chatMessage  收到的消息
     * @param pushTemplate 模板
     */
    void onMessagePush(Object chatMessage, Object pushTemplate);

    /**
     * 收到消息，显示通知
     *
     * @param chatMessage 收到的消息
     */
    void onNotificationPush(Object chatMessage);

    /**
     * 收到消息，显示通知
     *
     * @param chatMessage 收到的消息
     */
    void onNotificationPush(Object chatMessage, Object contactsModel, String announce, String pickName);

    /**
     * 清除通知
     */
    void onNotificationClear(long sendUid);


    /**
     * mob 接收到消息
     */
    void onMobMessagePush(Object message);
}
