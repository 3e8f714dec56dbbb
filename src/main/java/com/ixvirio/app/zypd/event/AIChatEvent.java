/*
 * Event bus listener contract with one callback that receives a boolean isClose flag.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface AIChatEvent extends IEvent {
    void showAiChatTab(boolean isClose);
}
