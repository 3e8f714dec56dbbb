/*
 * Relays onChange(token) to every registered AccountChangeEvent listener, posting one Runnable per
 * listener through Util.post with the proxy's isPostMainThread setting.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

public class AccountChangeEventProxy extends EventProxy<AccountChangeEvent> implements AccountChangeEvent {
    @Override
    public void onChange(String token) {
        // A null registers map means there are no listeners, so nothing is posted.
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Each listener gets the same token reference, and a listener unregistered
                        // before its runnable runs is skipped.
                        if (register.isRegister()) {
                            ((AccountChangeEvent) register.getEvent()).onChange(token);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, r);
            }
        }
    }
}
