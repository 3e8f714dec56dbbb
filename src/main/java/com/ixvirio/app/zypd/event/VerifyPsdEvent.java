/*
 * Listener contract that takes an int verification type and a token string.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface VerifyPsdEvent extends IEvent {
     void onVerifyPsd(int verifyType, String token);
}
