/*
 * Dispatches showAiChatTab to every listener registered with this proxy, wrapping each call in a
 * Runnable handed to Util.post with the inherited isPostMainThread flag.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

public class AIChatEventProxy extends EventProxy<AIChatEvent> implements AIChatEvent {
    @Override
    public void showAiChatTab(boolean isClose) {
        // With no registrations the map is null and the call does nothing.
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Registration is rechecked when the runnable runs, so a listener removed
                        // after posting is skipped.
                        if (register.isRegister()) {
                            ((AIChatEvent) register.getEvent()).showAiChatTab(isClose);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, r);
            }
        }
    }
}
