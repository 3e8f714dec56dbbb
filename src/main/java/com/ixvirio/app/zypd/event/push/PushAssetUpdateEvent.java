/*
 * Event-bus listener contract whose implementers receive one callback with no arguments.
 */
package com.ixvirio.app.zypd.event.push;

import com.dorrotro.lib.eventbus.IEvent;

public interface PushAssetUpdateEvent extends IEvent {
    
    /**
     * 用户资产变更
     */
    void onUserAssetUpdate();
}
