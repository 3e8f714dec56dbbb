/*
 * Event interface whose single callback receives a phone number string.
 */
package com.dorrotro.feature.account.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface ChangePhoneEvent extends IEvent {
    void changeBindPhoneSuccess(String phone);
}
