/*
 * Implements NotificationEvent by fanning each call out to the listeners in the inherited
 * registers map. Every method builds one Runnable per listener that captures its arguments,
 * rechecks isRegister when run and casts the listener to NotificationEvent; Util.post receives the
 * listener, that runnable and isPostMainThread. Listeners registered here must therefore implement
 * NotificationEvent, or the cast fails when the runnable runs.
 */
package com.dorrotro.common.event;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import com.dorrotro.common.tools.NotificationTools;
import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

import java.util.Collection;

public class NotificationEventProxy extends EventProxy<NotificationEvent> implements NotificationEvent {

    /**
     * The same Notice and Builder objects go to every listener, so changes one listener makes to
     * the builder are visible to the listeners that run after it.
     */
    @Override
    public void onAvatarNotificationNotify(final NotificationTools.Notice notice, final NotificationCompat.Builder builder) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((NotificationEvent) register.getEvent()).onAvatarNotificationNotify(notice, builder);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * The notification is passed with its id unchanged.
     */
    @Override
    public void onNotificationNotify(final int id, final Notification notification) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Checked at run time, so a listener removed after posting but before
                        // running never sees this notification.
                        if (register.isRegister()) {
                            ((NotificationEvent) register.getEvent()).onNotificationNotify(id, notification);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * The id is forwarded unchanged; a call with id 5 posts one runnable per listener, each
     * calling onNotificationCancel(5) if its listener is still registered.
     */
    @Override
    public void onNotificationCancel(final int id) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((NotificationEvent) register.getEvent()).onNotificationCancel(id);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Takes no argument; with an empty or null registers map it posts nothing, and no listener is
     * told to cancel.
     */
    @Override
    public void onNotificationCancelAll() {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((NotificationEvent) register.getEvent()).onNotificationCancelAll();
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }
}
