/*
 * Declares the single callback that receives a BaseStation to jump to.
 */
package com.dorrotro.common.event;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.eventbus.IEvent;

public interface StationEvent extends IEvent {
    void onJumpStation(BaseStation baseStation);
}
