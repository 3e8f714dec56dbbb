/*
 * Event-bus listener contract whose implementers receive one callback with no arguments.
 */
package com.ixvirio.app.zypd.event.push;

import com.dorrotro.lib.eventbus.IEvent;

public interface PushOrderListEvent extends IEvent {
    
    /**
     * 订单列表变更
     */
    void onOrderListUpdate();
}
