/*
 * Broadcasts each of the three failure callbacks to every registered ThrowExceptionEvent listener.
 * All three methods follow the same pattern: skip if registers is null, wrap the call in a
 * runnable per listener and post it with Util.post on the thread chosen by isPostMainThread. The
 * arguments are final so the runnables can capture them.
 */
package com.ixvirio.app.data.event;

import com.dorrotro.lib.eventbus.EventProxy;
import com.dorrotro.lib.eventbus.IEvent;
import com.dorrotro.lib.eventbus.Register;
import com.dorrotro.lib.eventbus.Util;

public class ThrowExceptionEventProxy extends EventProxy<ThrowExceptionEvent> implements ThrowExceptionEvent {

    @Override
    public void onXTcpThrowException(final Throwable throwable) {
        // With registers null the throwable is not delivered anywhere.
        if (registers != null) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Registration is rechecked when the runnable executes, so listeners
                        // removed after posting receive nothing.
                        if(register.isRegister()) {
                            ((ThrowExceptionEvent) register.getEvent()).onXTcpThrowException(throwable);
                        }
                    }
                };

                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }

    @Override
    public void onHttpThrowException(final boolean isReportEvent,final Throwable throwable) {
        // Both isReportEvent and throwable are passed through unchanged to each listener.
        if (registers != null) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if(register.isRegister()) {
                            ((ThrowExceptionEvent) register.getEvent()).onHttpThrowException(isReportEvent, throwable);
                        }
                    }
                };
                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }

        }
    }

    @Override
    public void onSendFail(final int code, final String msg) {
        // The code and msg pair reaches every listener still registered when its runnable runs.
        if (registers != null) {
            for (final Register register : registers.values()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if(register.isRegister()) {
                            ((ThrowExceptionEvent) register.getEvent()).onSendFail(code, msg);
                        }
                    }
                };

                Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
            }
        }
    }
}
