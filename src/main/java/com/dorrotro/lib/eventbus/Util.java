package com.dorrotro.lib.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.dorrotro.lib.log.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the delivery runnables of the event proxies on the thread they ask for.
 */
public final class Util {

    private static volatile Handler mainHandler;

    private static volatile boolean debug;

    private static final ExecutorService ASYNC_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "EventBus-async-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private Util() {
    }

    static void init(Looper mainLooper, boolean isDebug) {
        mainHandler = new Handler(mainLooper);
        debug = isDebug;
    }

    /**
     * Main-thread posts made on the main thread run at once, before this returns; made elsewhere
     * they are queued on the main looper. Other posts run on a background thread.
     */
    public static void post(IEvent event, boolean isPostMainThread, Runnable runnable) {
        if (debug) {
            LogUtil.v("EventBus post to {} mainThread:{}", event.getClass().getName(), isPostMainThread);
        }
        if (isPostMainThread) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                mainHandler().post(runnable);
            }
        } else {
            ASYNC_EXECUTOR.execute(runnable);
        }
    }

    /**
     * Calls method on target; an exception thrown by the method is passed on unwrapped.
     */
    static Object invoke(Method method, Object target, Object[] args) {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Handler mainHandler() {
        Handler handler = mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            mainHandler = handler;
        }
        return handler;
    }
}
