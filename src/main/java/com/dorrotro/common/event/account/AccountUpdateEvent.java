/*
 * Listener interface with one no-argument callback for account updates.
 */
package com.dorrotro.common.event.account;

import com.dorrotro.lib.eventbus.IEvent;

public interface AccountUpdateEvent extends IEvent {

    /**
     * 更新用户信息的监听
     */
    void onUpdate();
}
