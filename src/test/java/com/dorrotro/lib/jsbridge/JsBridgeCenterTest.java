/*
 * Checks that JsBridgeCenter runs the API registered for a bridge URI's path, and how a hook keyed
 * by the calling context decides whether an internal API may run. The center is a singleton and
 * lastUri is static, so both are shared across steps: each step clears lastUri before asserting
 * whether the API ran, and the hook is removed in finally so later tests never see it.
 */
package com.dorrotro.lib.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeCenterTest {

    /**
     * Set by EchoApi.action to the URI it was given; null after a step means the API did not run.
     * It is static because only the class is registered, so the test holds no EchoApi instance to
     * read from.
     */
    static String lastUri;

    public static class EchoApi extends JsBridgeApi {
        @Override
        public String apiName() {
            return "utils/echo";
        }

        @Override
        public boolean isInternal() {
            return true;
        }

        @Override
        public boolean action(Context context, String uri, JsBridgeCallback callback, SparseArray<Object> transParams) {
            lastUri = uri;
            callback.onResult("javascript:cb('1','ok')");
            return true;
        }
    }

    @Test
    public void runsApiOfPathAndHookCanStopInternalApi() {
        Context context = RuntimeEnvironment.getApplication();
        JsBridgeCenter center = JsBridgeCenter.getInstance();
        center.registerApi("utils/echo", EchoApi.class);
        final List<String> answers = new ArrayList<>();
        JsBridgeCallback callback = new JsBridgeCallback() {
            @Override
            public void onResult(String data) {
                answers.add(data);
            }
        };
        String uri = "xiaoenaisdk://utils/echo?flag=1&callback=cb&params=%7B%7D";
        // Hooks are looked up by the context's class simple name; with the configured Application
        // this key is Application.
        String key = context.getClass().getSimpleName();

        // an internal api runs only when a hook of the context allows it
        lastUri = null;
        assertFalse(center.action(context, uri, callback, null));
        assertNull(lastUri);
        try {
            center.addApiHookInterface(key, (ctx, api, request, cb, extras) -> true);
            assertTrue(center.action(context, uri, callback, null));
            assertEquals(uri, lastUri);
            // A path with no registered API is refused even while the allowing hook is in place.
            assertFalse(center.action(context, "xiaoenaisdk://utils/none?flag=1", callback, null));

            // the page's hook refuses before the api has read the request: the bare JSON it answers
            // still reaches the page's callback function
            lastUri = null;
            // This hook answers through cb itself and returns false, so the API must not run and
            // lastUri stays null, as checked after the finally block.
            center.addApiHookInterface(key, (ctx, api, request, cb, extras) -> {
                cb.onResult("{\"success\":false}");
                return false;
            });
            assertFalse(center.action(context, uri, callback, null));
        } finally {
            center.removeApiHookInterface(key);
        }
        assertNull(lastUri);
        // The hook's JSON reaches the page URL-encoded twice inside the javascript: call: '{'
        // becomes %7B and then %257B. Flag 1 and function cb come from the request URI.
        assertEquals("javascript:cb('1','%257B%2522success%2522%253Afalse%257D')", answers.get(answers.size() - 1));
    }
}
