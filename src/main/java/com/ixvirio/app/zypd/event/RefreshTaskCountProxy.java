/*
 * Pushes showTaskCount to each registered RefreshTaskCount listener, wrapping every delivery in a
 * Runnable and posting it through Util.post with the isPostMainThread setting from EventProxy.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;
import com.ixvirio.app.zypd.repository.entity.TaskCountEntity;

public class RefreshTaskCountProxy extends EventProxy<RefreshTaskCount> implements RefreshTaskCount {
    @Override
    public void showTaskCount(TaskCountEntity taskCount) {
        // Nothing happens when the registers map is null.
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // All listeners get the same TaskCountEntity reference, so a change made
                        // by one listener is visible to the rest, and unregistered listeners are
                        // skipped at run time.
                        if (register.isRegister()) {
                            ((RefreshTaskCount) register.getEvent()).showTaskCount(taskCount);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, r);
            }
        }
    }
}
