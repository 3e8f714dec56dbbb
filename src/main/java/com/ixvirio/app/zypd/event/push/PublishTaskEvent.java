/*
 * Event-bus listener contract with a single callback that carries no payload.
 */
package com.ixvirio.app.zypd.event.push;

import com.dorrotro.lib.eventbus.IEvent;

public interface PublishTaskEvent extends IEvent {
    
    void publishTask();
}
