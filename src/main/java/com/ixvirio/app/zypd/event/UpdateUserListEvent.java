/*
 * Listener contract with no arguments, asking listeners to refresh a user list.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface UpdateUserListEvent extends IEvent{
    void updateUserList();
}
