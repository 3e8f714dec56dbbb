/*
 * Event-bus listener contract whose implementers receive one callback with no arguments.
 */
package com.ixvirio.app.zypd.event.push;

import com.dorrotro.lib.eventbus.IEvent;

public interface PushNoticeAddEvent extends IEvent {
    
    /**
     * 公告新增
     */
    void onNoticeAdd();
}
