/*
 * Listener contract with no arguments, asking listeners to show the evaluation success dialog.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface EvaluateSucEvent extends IEvent {
    void showEvaluateSucDialog();
}
