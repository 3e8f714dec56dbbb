/*
 * Listener interface with one no-argument callback for failed authentication.
 */
package com.dorrotro.common.event.account;

import com.dorrotro.lib.eventbus.IEvent;

public interface AccountAuthFailedEvent extends IEvent {
    /**
     * 用户信息验证失败
     */
    void onAuthFailed();
}
