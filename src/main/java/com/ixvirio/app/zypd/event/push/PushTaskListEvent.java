/*
 * Event-bus listener contract with a full-list callback and a per-assistantId callback.
 */
package com.ixvirio.app.zypd.event.push;

import com.dorrotro.lib.eventbus.IEvent;

public interface PushTaskListEvent extends IEvent {
    
    void onAllTaskListUpdate();
    
    void onUpdateTaskInfo(long assistantId);
}
