/*
 * Event-bus listener contract whose single callback carries an assistantId as a long.
 */
package com.ixvirio.app.zypd.event.push;

import com.dorrotro.lib.eventbus.IEvent;

public interface PushOrderStatusUpdateEvent extends IEvent {
    
    /**
     * 订单状态变更
     */
    void onOrderStatusUpdate(long assistantId);
}
