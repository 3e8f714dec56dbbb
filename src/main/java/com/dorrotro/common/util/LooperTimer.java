/*
 * Runs a registered Runnable repeatedly on a Handler, waiting interval seconds between runs.
 * register stores the interval and a weak reference to the task. start clears pending ticks and
 * posts one at once, and each handled tick runs the task and queues the next one. The timer ends
 * itself once the task is garbage-collected, so the caller must keep its own strong reference to
 * the Runnable. stopCount lets a tick see that stop or start was called while the task ran.
 */
package com.dorrotro.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorrotro.lib.log.LogUtil;

import java.lang.ref.WeakReference;

public final class LooperTimer {
    private final WeakReference<Context> contextWeakReference;
    private final int TICK = 1;
    /**
     * Built without a Looper, so the Handler binds to the Looper of the thread that creates the
     * LooperTimer, and every tick runs on that thread.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.d("handleMessage:{} what:{}", msg, msg.what);
            if (msg.what == TICK) {
                LogUtil.d("handleMessage {} removeMessages", msg);
                if (runnableWeakReference == null || runnableWeakReference.get() == null) {
                    // 任务已被回收，停止计时
                    handler.removeMessages(TICK);
                } else {
                    LogUtil.d("handleMessage {} run", msg);
                    final Message nextTick = new Message();
                    nextTick.what = TICK;
                    // If run calls start, start's own stop bumps stopCount and posts a fresh tick.
                    // Skipping the reschedule below then keeps a single chain of ticks.
                    final int stopCountBeforeRun = stopCount;
                    runnableWeakReference.get().run();
                    // interval is in seconds. A value of 0 repeats as soon as the queue allows.
                    // No tick is queued if run stopped the timer.
                    if (stopCountBeforeRun == stopCount) {
                        // Example: interval 5 gives a delay of 5000 ms.
                        handler.sendMessageDelayed(nextTick, (interval * 1000));
                    }
                }
            }
            return true;
        }
    });

    private int interval = 0;
    private int stopCount = 0;
    private WeakReference<Runnable> runnableWeakReference = null;

    /**
     * The context is held only as a liveness check for start.
     */
    public LooperTimer(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }

    /**
     * This does not start the timer; the next start uses the new interval and task.
     */
    public void register(int interval, Runnable runnable) {
        LogUtil.d("register");
        this.interval = interval;
        this.runnableWeakReference = new WeakReference<>(runnable);
    }

    public void start() {
        // Once the context is collected or destroy has run, start does nothing.
        if (contextWeakReference.get() != null) {
            this.stop();
            final Message message = new Message();
            message.what = TICK;
            handler.sendMessage(message);
        }
    }

    public void stop() {
        // This increment is how a tick already in progress learns that it must not reschedule.
        stopCount++;
        handler.removeMessages(TICK);
        if (runnableWeakReference == null || runnableWeakReference.get() == null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler.removeCallbacks(runnableWeakReference.get());
        }
    }

    public void destroy() {
        this.stop();
        contextWeakReference.clear();
    }
}
