/*
 * Listener contract for a successful publish, carrying a showComplete boolean.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface PublishSucEvent extends IEvent {

    void publishSuc(boolean showComplete);
}
