/*
 * Listener contract with no arguments, named for a successful cache clear.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface ClearCacheResultEvent extends IEvent {
    void clearSuccess();
}
