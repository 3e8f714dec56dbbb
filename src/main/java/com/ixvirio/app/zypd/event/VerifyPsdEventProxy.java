/*
 * Forwards onVerifyPsd to every registered VerifyPsdEvent listener by posting one Runnable per
 * listener through Util.post with the isPostMainThread flag.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

public class VerifyPsdEventProxy extends EventProxy<VerifyPsdEvent> implements VerifyPsdEvent {
    @Override
    public void onVerifyPsd(int verifyType, String token) {
        // A null registers map drops the request.
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Both arguments are captured when the runnable is posted, and a listener
                        // unregistered before run() never sees them.
                        if (register.isRegister()) {
                            ((VerifyPsdEvent) register.getEvent()).onVerifyPsd(verifyType, token);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, r);
            }
        }
    }
}
