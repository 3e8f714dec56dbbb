/*
 * Listener contract that receives the clicked tab position as an int.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface TaskTabClickEvent extends IEvent {
    void tabClick(int position);
}
