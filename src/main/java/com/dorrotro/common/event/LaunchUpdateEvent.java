/*
 * A single no-argument callback, updateBackground, on the IEvent bus.
 */
package com.dorrotro.common.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface LaunchUpdateEvent extends IEvent {

    void updateBackground();
}
