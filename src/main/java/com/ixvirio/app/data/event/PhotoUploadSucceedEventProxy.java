/*
 * Fans one onPhotoUploadSucceedEvent call out to every registered listener. Each delivery is
 * wrapped in a runnable and posted through Util.post, on the thread chosen by isPostMainThread.
 */
package com.ixvirio.app.data.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

import java.util.List;

public class PhotoUploadSucceedEventProxy extends EventProxy<PhotoUploadSucceedEvent> implements PhotoUploadSucceedEvent {
    @Override
    public void onPhotoUploadSucceedEvent(final List<String> imgUrls) {
        // When registers is null the call is dropped and no listener is notified.
        if (registers != null) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the runnable runs rather than when it is posted, so a
                        // listener unregistered in between is skipped.
                        if(register.isRegister()) {
                            ((PhotoUploadSucceedEvent) register.getEvent()).onPhotoUploadSucceedEvent(imgUrls);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }

        }

    }
}
