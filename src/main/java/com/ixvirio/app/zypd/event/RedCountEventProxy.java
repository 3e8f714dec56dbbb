/*
 * Sends updateTaskRedCount(count) to every registered RedCountEvent listener, posting each
 * delivery as a Runnable through Util.post with the proxy's isPostMainThread flag.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

public class RedCountEventProxy extends EventProxy<RedCountEvent> implements RedCountEvent {
    @Override
    public void updateTaskRedCount(int count) {
        // A null registers map means nothing is subscribed, and the count is dropped.
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // The int is captured by value when the runnable is posted, and a listener
                        // unregistered before run() is skipped.
                        if (register.isRegister()) {
                            ((RedCountEvent) register.getEvent()).updateTaskRedCount(count);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, r);
            }
        }
    }
}
