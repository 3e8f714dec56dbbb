/*
 * Forwards both cache-clearing callbacks to every listener in the inherited registers map. For
 * each listener, a Runnable rechecks registration and calls the same method with the captured
 * Context, and Util.post, together with isPostMainThread, decides where it runs.
 */
package com.dorrotro.common.event;

import android.content.Context;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

import java.util.Collection;

public class CacheEventProxy extends EventProxy<CacheEvent> implements CacheEvent {

    /**
     * Memory clearing and disk clearing are independent calls; invoking this one posts nothing for
     * onClearDisk.
     */
    @Override
    public void onClearMemory(final Context context) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((CacheEvent) register.getEvent()).onClearMemory(context);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * The same Context object reaches every listener, so each pending runnable holds it until it
     * runs.
     */
    @Override
    public void onClearDisk(final Context context) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((CacheEvent) register.getEvent()).onClearDisk(context);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }
}
