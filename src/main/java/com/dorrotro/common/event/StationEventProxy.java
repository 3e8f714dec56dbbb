/*
 * Relays onJumpStation to every registered StationEvent listener, posting one Runnable per
 * Register through Util.post with the inherited isPostMainThread flag.
 */
package com.dorrotro.common.event;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

public class StationEventProxy extends EventProxy<StationEvent> implements StationEvent {

    public StationEventProxy() {
    }

    @Override
    public void onJumpStation(final BaseStation station) {
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // isRegister is rechecked when the Runnable runs, so a registration that
                        // reports false by then is not called; a null registers map sends nothing.
                        if (register.isRegister()) {
                            ((StationEvent) register.getEvent()).onJumpStation(station);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }
}
