/*
 * Listener contract that receives a TaskCountEntity from the repository entity package.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;
import com.ixvirio.app.zypd.repository.entity.TaskCountEntity;

public interface RefreshTaskCount extends IEvent {
    void showTaskCount(TaskCountEntity taskCount);
}
