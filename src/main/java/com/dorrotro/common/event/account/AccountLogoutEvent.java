/*
 * Listener interface with one no-argument callback for a logout.
 */
package com.dorrotro.common.event.account;

import com.dorrotro.lib.eventbus.IEvent;

public interface AccountLogoutEvent extends IEvent {


    void onLogout();
}
