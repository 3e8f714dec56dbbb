/*
 * Listener contract that delivers a token string when the account changes.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface AccountChangeEvent extends IEvent {
    void onChange(String token);
}
