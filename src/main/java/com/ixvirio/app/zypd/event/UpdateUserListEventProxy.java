/*
 * Broadcasts updateUserList to all registered UpdateUserListEvent listeners, posting one Runnable
 * per listener through Util.post with the proxy's isPostMainThread setting.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

public class UpdateUserListEventProxy extends EventProxy<UpdateUserListEvent> implements UpdateUserListEvent {
    @Override
    public void updateUserList() {
        // A null registers map leaves the call without effect.
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Delivery depends on registration at the moment the runnable runs, so a
                        // listener that unregisters after posting does not get the call.
                        if (register.isRegister()) {
                            ((UpdateUserListEvent) register.getEvent()).updateUserList();
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, r);
            }
        }
    }
}
