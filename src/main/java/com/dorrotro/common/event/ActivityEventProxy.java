/*
 * Implements ActivityEvent by fanning each call out to the listeners held in the inherited
 * registers map. Each listener gets its own Runnable, which is handed to Util.post together with
 * that listener and the isPostMainThread flag, so the thread a listener runs on is decided there
 * rather than by the caller.
 */
package com.dorrotro.common.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

import java.util.Collection;

public class ActivityEventProxy extends EventProxy<ActivityEvent> implements ActivityEvent {
    @Override
    public void onActivityViewCreated(final Activity activity, final View view) {
        // With no registers map, nothing is posted and the call is silently dropped.
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Registration is checked when the runnable runs, not when it is built, so
                        // a listener unregistered before a deferred run is skipped.
                        if (register.isRegister()) {
                            ((ActivityEvent) register.getEvent()).onActivityViewCreated(activity, view);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    @Override
    public void onNewIntent(final Activity activity, final Intent intent) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ActivityEvent) register.getEvent()).onNewIntent(activity, intent);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }
}
