package com.dorrotro.lib.eventbus;

/**
 * Marker of event interfaces. An event is an interface extending IEvent: EventBus.register(obj)
 * subscribes obj to every such interface it implements, and EventBus.postMain/postAsync/postSticky
 * return an object of the interface whose calls reach every subscriber.
 */
public interface IEvent {
}
