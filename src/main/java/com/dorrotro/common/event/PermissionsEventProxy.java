/*
 * Fans each permission result out to every registered PermissionsEvent listener. Each of the three
 * callbacks walks the registers map inherited from EventProxy and wraps the matching listener call
 * in a Runnable. It passes that Runnable to Util.post together with the listener and the inherited
 * isPostMainThread flag, so the thread a listener runs on is decided there. The same activity and
 * array references go to every listener, so a listener that changes the array changes it for the
 * others.
 */
package com.dorrotro.common.event;

import android.app.Activity;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

public class PermissionsEventProxy extends EventProxy<PermissionsEvent> implements PermissionsEvent {
    @Override
    public void onPermissionAllow(final Activity activity, final String[] permissionAllow) {
        // With a null registers map the call returns without notifying anyone.
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // isRegister is checked inside the Runnable when it runs, not when it is
                        // posted, so a listener whose registration reports false by then is not
                        // called.
                        if (register.isRegister()) {
                            ((PermissionsEvent) register.getEvent()).onPermissionAllow(activity, permissionAllow);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    @Override
    public void onPermissionDenied(final Activity activity, final String[] permissionDenied) {
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((PermissionsEvent) register.getEvent()).onPermissionDenied(activity, permissionDenied);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    @Override
    public void onPermissionDeniedAndNeverAsk(final Activity activity, final String[] permissionDeniedAndNeverAsk) {
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((PermissionsEvent) register.getEvent())
                                    .onPermissionDeniedAndNeverAsk(activity, permissionDeniedAndNeverAsk);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }
}
