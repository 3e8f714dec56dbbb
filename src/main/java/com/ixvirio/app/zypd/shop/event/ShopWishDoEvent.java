/*
 * Callback with no arguments for when the wish list has changed.
 */
package com.ixvirio.app.zypd.shop.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface ShopWishDoEvent extends IEvent {
    void onWishListUpdate();
}
