/*
 * Callback with no arguments for a successfully submitted order.
 */
package com.ixvirio.app.zypd.shop.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface OrderSubmitSuccessEvent extends IEvent {
    void orderSubmitSuccess();
}
