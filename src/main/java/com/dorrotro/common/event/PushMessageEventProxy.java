/*
 * Relays push message and notification callbacks to every registered PushMessageEvent listener.
 * All six methods follow one pattern. If the inherited registers map is null they do nothing.
 * Otherwise, for each Register, they build a Runnable that rechecks isRegister and then calls the
 * same method with the same arguments, and hand it to Util.post with the inherited
 * isPostMainThread flag. The arguments are captured as final locals, so every listener sees the
 * same object references, and each overload forwards to the listener overload with the same
 * parameter list.
 */
package com.dorrotro.common.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

public class PushMessageEventProxy extends EventProxy<PushMessageEvent> implements PushMessageEvent {

    public PushMessageEventProxy() {
    }

    @Override
    public void onMessagePush(final Object chatMessage) {
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The check runs when the Runnable executes, so a registration that
                        // reports false by then is skipped even though the post already happened.
                        if (register.isRegister()) {
                            ((PushMessageEvent) register.getEvent()).onMessagePush(chatMessage);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * A listener gets the template only through this overload; the one-argument form above never
     * passes one.
     */
    @Override
    public void onMessagePush(final Object chatMessage, final Object pushTemplate) {
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((PushMessageEvent) register.getEvent()).onMessagePush(chatMessage, pushTemplate);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    @Override
    public void onNotificationPush(final Object chatMessage) {
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((PushMessageEvent) register.getEvent()).onNotificationPush(chatMessage);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * All four arguments, including announce and pickName, are forwarded exactly as given, null or
     * not; the proxy checks none of them.
     */
    @Override
    public void onNotificationPush(final Object chatMessage,
                                   final Object contactsModel, final String announce, final String pickName) {
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((PushMessageEvent) register.getEvent())
                                    .onNotificationPush(chatMessage, contactsModel, announce, pickName);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * sendUid is a primitive long, so the value captured by the Runnable is fixed at call time.
     */
    @Override
    public void onNotificationClear(final long sendUid) {
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((PushMessageEvent) register.getEvent()).onNotificationClear(sendUid);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }

    }

    /**
     * Uses the same recheck-then-forward pattern for the separate mob message callback.
     */
    @Override
    public void onMobMessagePush(final Object message) {
        if (null != registers) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((PushMessageEvent) register.getEvent()).onMobMessagePush(message);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);

            }
        }
    }
}
