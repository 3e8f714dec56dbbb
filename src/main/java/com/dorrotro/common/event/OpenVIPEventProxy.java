/*
 * Forwards openVIPSuc to every listener in the inherited registers map, posting one Runnable per
 * listener through Util.post with isPostMainThread.
 */
package com.dorrotro.common.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

import java.util.Collection;

public class OpenVIPEventProxy extends EventProxy<OpenVIPEvent> implements OpenVIPEvent {

    @Override
    public void openVIPSuc() {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Registration is read when the runnable runs, so one call can reach some
                        // listeners and skip others removed in the meantime.
                        if (register.isRegister()) {
                            ((OpenVIPEvent) register.getEvent()).openVIPSuc();
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }
}
