/*
 * Forwards each success call to every registered ThemeEvent listener. The delivery is posted
 * through Util.post on the thread chosen by isPostMainThread and runs only if the listener is
 * still registered then.
 */
package com.ixvirio.app.data.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;
import com.ixvirio.app.domain.model.theme.Theme;

public class ThemeEventProxy extends EventProxy<ThemeEvent> implements ThemeEvent {

    @Override
    public void success(final Theme theme) {
        // A null registers map means there is no one to deliver to, and the theme is dropped.
        if (registers != null) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if(register.isRegister()) {
                            ((ThemeEvent) register.getEvent()).success(theme);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }
}
