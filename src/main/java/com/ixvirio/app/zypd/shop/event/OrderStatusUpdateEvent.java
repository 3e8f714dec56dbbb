/*
 * Callback for a change in an order's status, given the order id and the new status.
 */
package com.ixvirio.app.zypd.shop.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface OrderStatusUpdateEvent extends IEvent {
    void orderStatusUpdate(long orderId, int status);
}
