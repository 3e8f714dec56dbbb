/*
 * Listener contract that receives the new task red count as an int.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface RedCountEvent extends IEvent {
    void updateTaskRedCount(int count);
}
