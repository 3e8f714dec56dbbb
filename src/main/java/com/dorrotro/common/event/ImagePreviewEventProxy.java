/*
 * Forwards onRecvImages to each listener in the inherited registers map, posting one Runnable per
 * listener through Util.post.
 */
package com.dorrotro.common.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

import java.util.Collection;
import java.util.List;

public class ImagePreviewEventProxy extends EventProxy<ImagePreviewEvent> implements ImagePreviewEvent {
    @Override
    public void onRecvImages(final List<String> list) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ImagePreviewEvent) register.getEvent()).onRecvImages(list);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }
}
