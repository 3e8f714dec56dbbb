/*
 * The callback carries no count, so listeners must read the new unread value themselves.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;

/**
 * 通知未读数变化
 */
public interface NoticeUnReadCntUpdateEvent extends IEvent {

    void noticeUnreadCntUpdate();
}
