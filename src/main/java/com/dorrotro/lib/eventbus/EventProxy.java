package com.dorrotro.lib.eventbus;

import java.util.Map;

/**
 * Base of the per-event proxies: an XxxProxy extends EventProxy&lt;Xxx&gt; implements Xxx, and each of
 * its methods posts one runnable per entry of registers through Util.post. A proxy object serves
 * one post: EventBus fills both fields before handing it out.
 */
public abstract class EventProxy<T extends IEvent> {

    /**
     * Subscriptions to T when the post was made, keyed by subscriber, in registration order; null
     * when nothing is subscribed to T.
     */
    protected Map<Object, Register> registers;

    /**
     * true: calls run on the main thread; false: on a background thread.
     */
    protected boolean isPostMainThread;
}
