/*
 * Forwards onShowBottom to every listener in the inherited registers map, with one Runnable per
 * listener passed to Util.post along with the isPostMainThread flag.
 */
package com.dorrotro.common.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

import java.util.Collection;

public class BottomEventProxy extends EventProxy<BottomEvent> implements BottomEvent {

    @Override
    public void onShowBottom(final boolean isShow) {
        // Both true and false are forwarded; a listener unregistered before its runnable runs gets
        // neither.
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((BottomEvent) register.getEvent()).onShowBottom(isShow);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }
}
