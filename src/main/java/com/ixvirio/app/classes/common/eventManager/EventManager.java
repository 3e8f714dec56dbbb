/*
 * Lazily created singleton that maps numeric ids to OnEventListener callbacks, so one side
 * registers a listener under an id and another side later delivers a MessageEvent to it. post
 * delivers and then drops the entry, which makes it one-shot. postWithoutRemove keeps the entry
 * for repeated delivery, and clearEvent drops it without delivering. Listeners run on the posting
 * thread while the class lock is held.
 */
package com.ixvirio.app.classes.common.eventManager;

import java.util.HashMap;
import java.util.Map;

public class EventManager {

    private static EventManager eventManager;
    private static Map<Long, OnEventListener> listenerMap;
    private static Object lock = new Object();

    private EventManager() {

    }

    public static EventManager getInstance() {
        synchronized (lock) {
            if (eventManager == null) {
                eventManager = new EventManager();
                // The map is created together with the instance, so it exists before any instance
                // method can reach it.
                listenerMap = new HashMap<>();
            }
            return eventManager;
        }
    }

    public void register(long id, OnEventListener onEventListener) {
        synchronized (EventManager.class) {
            // Registering again under the same id replaces the earlier listener.
            listenerMap.put(id, onEventListener);
        }
    }

    public void post(long id, MessageEvent messageEvent) {
        synchronized (EventManager.class) {
            OnEventListener onEventListener = listenerMap.get(id);
            if (onEventListener != null) {
                onEventListener.onEvent(messageEvent);
            }
            // Runs even when no listener was found, so posting to an unknown id changes nothing.
            listenerMap.remove(id);
        }
    }

    public void postWithoutRemove(long id, MessageEvent messageEvent) {
        synchronized (EventManager.class) {
            OnEventListener onEventListener = listenerMap.get(id);
            if (onEventListener != null) {
                onEventListener.onEvent(messageEvent);
            }
        }
    }

    public void clearEvent(long id) {
        synchronized (EventManager.class) {
            listenerMap.remove(id);
        }
    }
}
