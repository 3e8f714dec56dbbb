/*
 * Sends requests through the app's HttpExecutor to a JDK HttpServer on localhost, with one context
 * that answers normally and one that answers with status 299. The async GET is watched by polling
 * with main-looper idling until it yields a Child or an error, up to ten seconds. The query the
 * server received is then checked for the given parameter and the added auth_type_ entry. The
 * synchronous execute on the failing path must throw BizException carrying the server's code and
 * message.
 */
package com.dorrotro.lib.http;

import android.app.Application;
import android.os.Looper;

import com.dorrotro.common.executor.net.HttpExecutor;
import com.dorrotro.lib.utils.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed GET through the app's HttpExecutor against a local server: a normal answer comes back as
 * the entity, an answer with status 299 as a BizException carrying the server's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    /**
     * Gson-style target whose field names match the keys of the JSON the /child context returns.
     */
    public static class Child {
        String name;
        int score;
    }

    private HttpServer server;
    private String baseUrl;
    /**
     * Set on the server's handler thread and read on the test thread, so it is held in an
     * AtomicReference.
     */
    private final AtomicReference<String> lastQuery = new AtomicReference<>();

    @Before
    public void setUp() throws IOException {
        Utils.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port, which is read back below to build baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/child", exchange -> {
            lastQuery.set(exchange.getRequestURI().getRawQuery());
            reply(exchange, 200, "{\"name\":\"小明\",\"score\":12}");
        });
        server.createContext("/fail", exchange ->
                reply(exchange, 299, "{\"code\":1409,\"message\":\"{\\\"content\\\":\\\"登录失效\\\"}\",\"msg\":\"auth\"}"));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getParsesEntityAndBusinessErrorThrowsBizException() throws Exception {
        HttpExecutor executor = new HttpExecutor();
        Map<String, Object> params = new HashMap<>();
        params.put("id", 7);

        AtomicReference<Child> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        executor.getWithObservable(baseUrl + "/child", params, Child.class, false, false)
                .subscribe(result::set, error::set);
        long deadline = System.currentTimeMillis() + 10000;
        // Idles the main looper in case the result is posted there, and sleeps 20 ms between
        // rounds until there is an answer or ten seconds pass.
        while (result.get() == null && error.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (error.get() != null) {
            // Rethrowing the subscriber's error makes the failure show its real cause.
            throw new AssertionError(error.get());
        }
        assertNotNull("no answer", result.get());
        assertEquals("小明", result.get().name);
        assertEquals(12, result.get().score);
        String query = lastQuery.get();
        assertTrue(query, query.contains("id=7"));
        // auth_type_=zp is not among the given parameters, so the executor must have added it to
        // the query.
        assertTrue(query, query.contains("auth_type_=zp"));

        try {
            executor.execute(HttpExecutor.METHOD_GET, baseUrl + "/fail", params);
            fail("status 299 must throw");
        } catch (BizException e) {
            assertEquals(1409, e.getErrorBean().getCode());
            // The message comes back as the raw string, not parsed into its inner JSON.
            assertEquals("{\"content\":\"登录失效\"}", e.getErrorBean().getMessage());
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        // The length sent in the headers must be the byte count; with the Chinese text, UTF-8
        // bytes outnumber characters.
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        // Closing the body stream completes the exchange, so the client receives the full
        // response.
        out.close();
    }
}
