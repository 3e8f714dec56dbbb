/*
 * Fans clickTask out to every registered TaskSearchEvent listener, building a Runnable for each
 * registration and handing it to Util.post along with the listener and the inherited
 * isPostMainThread flag.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;
import com.ixvirio.app.zypd.repository.entity.TaskListEntity;

/**
 * 任务列表点击事件
 */
public class TaskSearchEventProxy extends EventProxy<TaskSearchEvent> implements TaskSearchEvent {
    @Override
    public void clickTask(TaskListEntity.TaskEntity entity) {
        // If registers is null, the click is delivered nowhere.
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Registration is rechecked at execution time, and every listener receives
                        // the same entity reference, so changes made by one listener reach the
                        // others.
                        if (register.isRegister()) {
                            ((TaskSearchEvent) register.getEvent()).clickTask(entity);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, r);
            }
        }
    }
}
