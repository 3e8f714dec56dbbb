/*
 * Implements every ApplicationEvent hook by forwarding it to the listeners stored in the inherited
 * registers map. Each method follows the same steps: skip everything if registers is null, build
 * one Runnable per listener that captures the arguments, and pass it to Util.post with that
 * listener and the inherited isPostMainThread flag. The runnable rechecks isRegister and casts the
 * listener to ApplicationEvent before calling the method of the same name, so every listener
 * registered here must implement that interface. A new hook added to ApplicationEvent needs a
 * forwarding method of the same shape here.
 */
package com.dorrotro.common.event;

import android.app.Activity;

import com.dorrotro.common.base.BaseApplication;
import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

import java.util.Collection;

public class ApplicationEventProxy extends EventProxy<ApplicationEvent> implements ApplicationEvent {
    /**
     * Forwards the same BaseApplication instance to each listener; whether listeners run on the
     * caller's thread is decided by isPostMainThread and Util.post, not by this method.
     */
    @Override
    public void onMainProcessCreate(final BaseApplication application) {
        // registers is inherited from EventProxy; when it is null, no listener exists and nothing
        // is posted.
        if (registers != null) {
            Collection<Register> values = registers.values();
            // A fresh Runnable per listener keeps the isRegister check and the cast separate for
            // each one, so an unregistered listener does not stop the others from being posted.
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Checked inside run rather than before posting, so a listener
                        // unregistered between posting and running is skipped.
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onMainProcessCreate(application);
                        }
                    }
                };
                // The cast to IEvent lets Util.post receive the listener alongside the runnable
                // and the thread flag.
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Dispatch is identical to onMainProcessCreate; the proxy itself starts no background work, so
     * any asynchrony comes from Util.post or from the listeners.
     */
    @Override
    public void onMainProcessAsyncCreate(final BaseApplication application) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onMainProcessAsyncCreate(application);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Passes the application to listeners of the push process hook; the proxy checks no process,
     * so a call in any process reaches whatever listeners are registered in that process.
     */
    @Override
    public void onPushProcessCreate(final BaseApplication application) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onPushProcessCreate(application);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Game process counterpart of onPushProcessCreate, with the application captured in a final
     * parameter for the anonymous Runnable.
     */
    @Override
    public void onGameProcessCreate(final BaseApplication application) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onGameProcessCreate(application);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Hands the given activity to each listener; each pending Runnable keeps a reference to it
     * until it has run.
     */
    @Override
    public void onFirstPageCreate(final Activity activity) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onFirstPageCreate(activity);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Launcher-screen hook; each listener receives the same activity object and is skipped if it
     * unregistered before its runnable executes.
     */
    @Override
    public void onLauncherShow(final Activity activity) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onLauncherShow(activity);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Home-page hook, dispatched like onLauncherShow; calling both in sequence posts two separate
     * runnables per listener, in the order the calls were made.
     */
    @Override
    public void onHomePageShow(final Activity activity) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onHomePageShow(activity);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Takes no argument, so each runnable captures only its Register; with an empty registers map
     * the loop posts nothing.
     */
    @Override
    public void onExit() {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onExit();
                        }
                    }
                };
                // Posting goes through Util.post even for exit, so how soon listeners run depends
                // on that method and on isPostMainThread.
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * The int is captured unchanged, so for environment 2 every still-registered listener receives
     * onEnvironmentChange(2).
     */
    @Override
    public void onEnvironmentChange(final int environment) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onEnvironmentChange(environment);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * No-argument update-check hook; one runnable is posted per entry in registers.values(), in
     * that collection's iteration order.
     */
    @Override
    public void onApplicationUpdateCheck() {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onApplicationUpdateCheck();
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Preload hook, forwarded with no data; listeners registered after this call returns do not
     * receive it.
     */
    @Override
    public void onPreLoad() {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onPreLoad();
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Data-upload hook; as with the other hooks, a null registers map makes the call a silent
     * no-op.
     */
    @Override
    public void onDataUpload() {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onDataUpload();
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Agreement-check hook; the activity is forwarded as given, so a null activity reaches
     * listeners as null.
     */
    @Override
    public void onAgreementCheck(final Activity activity) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onAgreementCheck(activity);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Version-upgrade hook taking an activity, dispatched exactly like onAgreementCheck.
     */
    @Override
    public void onVersionUpgradeCheck(final Activity activity) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onVersionUpgradeCheck(activity);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Forwards versionCode unchanged; with three registered listeners it posts three runnables,
     * each calling onInstallApk(versionCode) if its listener is still registered.
     */
    @Override
    public void onInstallApk(final int versionCode) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onInstallApk(versionCode);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Despite the setter-style name, it takes no value and returns nothing; it only asks each
     * registered listener to run its own setPushToken.
     */
    @Override
    public void setPushToken() {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).setPushToken();
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    /**
     * Global-notice hook; the activity is captured in a final parameter so the anonymous Runnable
     * can use it after this method returns.
     */
    @Override
    public void onGlobalNoticeCheck(final Activity activity) {
        if (registers != null) {
            Collection<Register> values = registers.values();
            for (final Register register : values) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (register.isRegister()) {
                            ((ApplicationEvent) register.getEvent()).onGlobalNoticeCheck(activity);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }
}
