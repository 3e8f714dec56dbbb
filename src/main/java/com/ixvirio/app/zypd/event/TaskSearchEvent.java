/*
 * Listener contract that takes one clicked TaskListEntity.TaskEntity, which TaskSearchEventProxy
 * fans out to subscribers.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;
import com.ixvirio.app.zypd.repository.entity.TaskListEntity;

/**
 * 任务列表点击事件
 */
public interface TaskSearchEvent extends IEvent {

    void clickTask(TaskListEntity.TaskEntity entity);
}
