package com.dorrotro.lib.eventbus;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the proxy object for an event interface at run time. An interface Xxx whose proxy class
 * XxxProxy (same package, extends EventProxy, implements Xxx) exists gets a new XxxProxy; any other
 * interface gets a java.lang.reflect.Proxy that fans each call out the same way.
 */
public class EventProxyRuntimeFactory {

    /**
     * Cached in proxyConstructors for interfaces that have no XxxProxy class.
     */
    private static final Object NO_PROXY_CLASS = new Object();

    private final Map<Class<?>, Object> proxyConstructors = new ConcurrentHashMap<>();

    <T extends IEvent> T create(Class<T> eventClass, Map<Object, Register> registers, boolean isPostMainThread) {
        Constructor<?> constructor = proxyConstructor(eventClass);
        if (constructor != null) {
            EventProxy<?> proxy;
            try {
                proxy = (EventProxy<?>) constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + constructor.getDeclaringClass().getName(), e);
            }
            proxy.registers = registers;
            proxy.isPostMainThread = isPostMainThread;
            return eventClass.cast(proxy);
        }
        RuntimeEventProxy<T> handler = new RuntimeEventProxy<>(eventClass);
        handler.registers = registers;
        handler.isPostMainThread = isPostMainThread;
        return eventClass.cast(Proxy.newProxyInstance(eventClass.getClassLoader(), new Class<?>[]{eventClass}, handler));
    }

    private Constructor<?> proxyConstructor(Class<?> eventClass) {
        Object cached = proxyConstructors.get(eventClass);
        if (cached == null) {
            cached = NO_PROXY_CLASS;
            try {
                Class<?> proxyClass = Class.forName(eventClass.getName() + "Proxy", true, eventClass.getClassLoader());
                if (EventProxy.class.isAssignableFrom(proxyClass) && eventClass.isAssignableFrom(proxyClass)) {
                    Constructor<?> constructor = proxyClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    cached = constructor;
                }
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                // No usable XxxProxy: the reflective proxy is used.
            }
            proxyConstructors.put(eventClass, cached);
        }
        return cached instanceof Constructor ? (Constructor<?>) cached : null;
    }

    /**
     * Does for any interface what the XxxProxy classes do per method: one runnable per subscriber,
     * posted through Util.post, calling the subscriber only if it is still registered.
     */
    private static final class RuntimeEventProxy<T extends IEvent> extends EventProxy<T> implements InvocationHandler {

        private final Class<T> eventClass;

        RuntimeEventProxy(Class<T> eventClass) {
            this.eventClass = eventClass;
        }

        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return eventClass.getName() + "Proxy@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            if (registers != null) {
                for (final Register register : registers.values()) {
                    Util.post(register.getEvent(), isPostMainThread, new Runnable() {
                        @Override
                        public void run() {
                            if (register.isRegister()) {
                                Util.invoke(method, register.getEvent(), args);
                            }
                        }
                    });
                }
            }
            return null;
        }
    }
}
