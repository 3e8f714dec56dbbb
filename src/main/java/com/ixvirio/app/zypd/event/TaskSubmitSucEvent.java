/*
 * Listener contract with no arguments, signalled after a task is submitted successfully.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface TaskSubmitSucEvent extends IEvent {
    void taskSubmitSuc();
}
