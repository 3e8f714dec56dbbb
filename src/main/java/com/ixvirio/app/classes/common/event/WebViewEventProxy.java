/*
 * Fans a showTopRightBtn call out to every registered WebViewEvent listener, handing each delivery
 * to Util.post as a Runnable along with the proxy's isPostMainThread flag.
 */
package com.ixvirio.app.classes.common.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

public class WebViewEventProxy extends EventProxy<WebViewEvent> implements WebViewEvent {
    @Override
    public void showTopRightBtn(final String btnText, final String btnColor, final String clickUrl) {
        // With no registrations the call is dropped without effect.
        if (registers != null) {
            for (final Register<WebViewEvent> register : registers.values()) {
                Util.post(register.getEvent(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        // Registration is checked again when the Runnable runs, so a listener that
                        // is no longer registered by then is skipped.
                        if (register.isRegister()) {
                            register.getEvent().showTopRightBtn(btnText, btnColor, clickUrl);
                        }
                    }
                });
            }
        }
    }
}
