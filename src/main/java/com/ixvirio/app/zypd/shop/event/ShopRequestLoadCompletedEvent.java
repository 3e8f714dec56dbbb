/*
 * Callback with no arguments for when the shop's content request has finished loading.
 */
package com.ixvirio.app.zypd.shop.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface ShopRequestLoadCompletedEvent extends IEvent {
    void onShopRequestLoadCompletedEvent();
}
