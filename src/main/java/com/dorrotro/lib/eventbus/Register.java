package com.dorrotro.lib.eventbus;

/**
 * One subscription of an object to one event interface. isRegister turns false once the object is
 * unregistered, so runnables already posted for it check it before calling the object.
 */
public class Register<T extends IEvent> {

    private final T event;

    private volatile boolean register = true;

    Register(T event) {
        this.event = event;
    }

    public T getEvent() {
        return event;
    }

    public boolean isRegister() {
        return register;
    }

    void unregister() {
        register = false;
    }
}
