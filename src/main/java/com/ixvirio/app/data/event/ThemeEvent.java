/*
 * Event-bus callback that hands a Theme to listeners on success.
 */
package com.ixvirio.app.data.event;

import com.dorrotro.lib.eventbus.IEvent;
import com.ixvirio.app.domain.model.theme.Theme;

public interface ThemeEvent extends IEvent {

    void success(Theme theme);
}
