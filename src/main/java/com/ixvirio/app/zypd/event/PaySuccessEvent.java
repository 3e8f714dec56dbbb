/*
 * Listener contract that receives the order id string after a payment succeeds.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface PaySuccessEvent extends IEvent {

   void oPaySuccess(String orderId);
}
