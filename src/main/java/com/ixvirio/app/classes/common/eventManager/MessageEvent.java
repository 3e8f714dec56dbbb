package com.ixvirio.app.classes.common.eventManager;

/**
 * Event handed by EventManager to the listener registered under an id. The id alone says what
 * happened, so the event itself carries no data of its own.
 */
public class MessageEvent {
}
