package com.ixvirio.app.classes.common.eventManager;

/**
 * Listener registered with EventManager under an id.
 */
public interface OnEventListener {
    void onEvent(MessageEvent messageEvent);
}
