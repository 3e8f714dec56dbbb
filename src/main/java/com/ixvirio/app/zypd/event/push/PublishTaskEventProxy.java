/*
 * Fans a publishTask call out to the listeners in the registers map inherited from EventProxy.
 * Each listener gets its own runnable, posted through Util.post with the inherited
 * isPostMainThread flag.
 */
package com.ixvirio.app.zypd.event.push;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

public class PublishTaskEventProxy extends EventProxy<PublishTaskEvent> implements PublishTaskEvent {

    @Override
    public void publishTask() {
        if (registers == null) {
            return;
        }
        for (final Register register : registers.values()) {
            final Runnable o = new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable runs rather than when it is queued, so a listener
                    // unregistered in between is skipped.
                    if (register.isRegister()) {
                        ((PublishTaskEvent) register.getEvent()).publishTask();
                    }
                }
            };
            Util.post((IEvent) register.getEvent(), isPostMainThread, o);
        }
    }
}
