/*
 * Exercises EventBus, where posting returns a proxy of an event interface and calling a method on
 * it delivers that call to registered subscribers. Handler implements two event interfaces and
 * records each call with its thread. The first test checks main-thread and background delivery and
 * that unregistering stops pending calls. The second checks that a sticky post reaches a later
 * registerSticky only until unregisterSticky drops it. setUp runs init and installs a runtime
 * proxy factory before each test.
 */
package com.dorrotro.lib.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorrotro.app.event.HeadSetEvent;
import com.dorrotro.app.event.HeadSetEventProxy;
import com.dorrotro.common.event.ImagePreviewEvent;
import com.dorrotro.feature.account.event.ChangePhoneEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    /** Subscribes to an event with a proxy class (HeadSetEvent) and one without (ChangePhoneEvent). */
    static class Handler implements HeadSetEvent, ChangePhoneEvent {
        /**
         * Synchronized, because async posts add to this list from a worker thread while the test
         * thread reads it.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Volatile, so the test thread sees the delivering thread written by a worker.
         */
        volatile Thread thread;
        /**
         * Released on the first headset call, so the test can wait for an async delivery.
         */
        final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onStateChange(boolean hasHeadSet) {
            calls.add("headset:" + hasHeadSet);
            thread = Thread.currentThread();
            latch.countDown();
        }

        @Override
        public void changeBindPhoneSuccess(String phone) {
            calls.add("phone:" + phone);
        }
    }

    @Before
    public void setUp() {
        EventBus.init(RuntimeEnvironment.getApplication(), false);
        // Posting needs a proxy factory to build the interface proxies, so one is installed before
        // any post.
        EventBus.setEventProxyFactory(new EventProxyRuntimeFactory());
    }

    @Test
    public void postsReachRegisteredHandlersOnTheirThreadUntilUnregistered() throws Exception {
        Handler handler = new Handler();
        EventBus.register(handler);

        HeadSetEvent proxy = EventBus.postMain(HeadSetEvent.class);
        assertTrue(proxy instanceof HeadSetEventProxy);
        proxy.onStateChange(true);
        EventBus.postMain(ChangePhoneEvent.class).changeBindPhoneSuccess("13800000000");
        // The test runs on Robolectric's main thread, so postMain delivers right away and both
        // calls are recorded in order.
        assertEquals(Arrays.asList("headset:true", "phone:13800000000"), handler.calls);
        assertEquals(Looper.getMainLooper().getThread(), handler.thread);

        // Posted from a background thread: queued for the main thread, skipped once unregistered.
        Thread poster = new Thread(() -> EventBus.postMain(HeadSetEvent.class).onStateChange(false));
        poster.start();
        poster.join();
        // The background post is queued for the main looper, so it has not run yet.
        assertEquals(2, handler.calls.size());
        EventBus.unregister(handler);
        shadowOf(Looper.getMainLooper()).idle();
        // The queued call runs during idle(), but the handler is no longer registered, so nothing
        // is added.
        assertEquals(2, handler.calls.size());

        Handler asyncHandler = new Handler();
        EventBus.register(asyncHandler);
        EventBus.postAsync(HeadSetEvent.class).onStateChange(true);
        // Waits up to five seconds for the worker thread to deliver.
        assertTrue(asyncHandler.latch.await(5, TimeUnit.SECONDS));
        assertFalse(asyncHandler.thread == Looper.getMainLooper().getThread());
        EventBus.unregister(asyncHandler);

        EventBus.postMain(HeadSetEvent.class).onStateChange(true);
        assertEquals(2, handler.calls.size());
        // Neither handler is registered any more, so both counts stay as they were.
        assertEquals(1, asyncHandler.calls.size());
    }

    @Test
    public void stickyPostReachesLaterRegistrationUntilUnregisterSticky() {
        final List<String> received = new ArrayList<>();
        // Posted before any subscriber exists; the sticky bus keeps the call for later
        // registrations.
        EventBus.postSticky(ImagePreviewEvent.class).onRecvImages(Arrays.asList("a.jpg", "b.jpg"));
        EventBus.registerSticky(new ImagePreviewEvent() {
            @Override
            public void onRecvImages(List<String> list) {
                received.addAll(list);
            }
        });
        // registerSticky replays the stored call at once, on registration.
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), received);

        EventBus.unregisterSticky(ImagePreviewEvent.class);
        EventBus.postMain(ImagePreviewEvent.class).onRecvImages(Collections.singletonList("c.jpg"));
        final List<String> late = new ArrayList<>();
        EventBus.registerSticky(new ImagePreviewEvent() {
            @Override
            public void onRecvImages(List<String> list) {
                late.addAll(list);
            }
        });
        // The later non-sticky post and the dropped sticky event reach neither subscriber.
        assertEquals(2, received.size());
        assertTrue(late.isEmpty());
        // Clears the sticky state so it does not carry over to other tests.
        EventBus.unregisterSticky(ImagePreviewEvent.class);
    }
}
