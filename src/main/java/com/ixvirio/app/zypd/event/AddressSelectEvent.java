/*
 * Listener contract that receives the long id of a selected address.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface AddressSelectEvent  extends IEvent {
    void onSelectAddress(long id);
}
