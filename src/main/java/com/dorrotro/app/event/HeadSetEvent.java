/*
 * Event-bus interface whose one callback carries a boolean headset flag.
 */
package com.dorrotro.app.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface HeadSetEvent extends IEvent {

    void onStateChange(boolean hasHeadSet);
}
