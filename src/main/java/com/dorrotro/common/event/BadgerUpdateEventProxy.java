/*
 * Implements BadgerUpdateEvent by posting, for each listener in the inherited registers map, a
 * Runnable that calls the same method if the listener is still registered. Util.post receives the
 * listener and isPostMainThread, so it decides the thread each call runs on.
 */
package com.dorrotro.common.event;

import android.app.Notification;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

import java.util.Collection;

public class BadgerUpdateEventProxy extends EventProxy<BadgerUpdateEvent> implements BadgerUpdateEvent {

    /**
     * The id and the Notification are captured as final and reach every listener as the same
     * objects.
     */
    @Override
    public void onNotification(final int id, final Notification notification) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((BadgerUpdateEvent) register.getEvent()).onNotification(id, notification);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * The count is forwarded as is; for a count of 0 every listener still receives
     * onCountUpdate(0), since no value is filtered.
     */
    @Override
    public void onCountUpdate(final int count) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((BadgerUpdateEvent) register.getEvent()).onCountUpdate(count);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }
}
