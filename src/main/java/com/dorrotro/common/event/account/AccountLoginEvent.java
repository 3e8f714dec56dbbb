/*
 * Listener interface with one no-argument callback for a login.
 */
package com.dorrotro.common.event.account;

import com.dorrotro.lib.eventbus.IEvent;

public interface AccountLoginEvent extends IEvent {
    /**
     * 登录事件
     */
    void onLogin();
}
