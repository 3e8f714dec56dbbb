/*
 * Runs a local HttpServer on a free loopback port and sends HttpRequest calls to it, while each
 * handler records the decoded request it got. The POST path decodes the body and answers 200 with
 * a JSON object; the broken path decodes the query and answers 502 with HTML. setUp starts a new
 * server before each test and tearDown stops it, so every test gets its own port.
 */
package com.ixvirio.app.net.lib.http;

import android.app.Application;

import com.dorrotro.lib.utils.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The old JSON stack's request: params go out as a form body (POST) or query (GET), and the answer
 * comes back wrapped as {"httpStatusCode", "httpRetJson"}, without httpRetJson when the body is
 * not a JSON object.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyHttpRequestTest {
    private HttpServer server;
    private String baseUrl;
    /**
     * Holds the last decoded request the server saw; handlers run on the server's thread, so an
     * AtomicReference passes the value to the test thread.
     */
    private final AtomicReference<String> received = new AtomicReference<>();

    @Before
    public void setUp() throws IOException {
        Utils.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port; the real one is read back after start to build
        // baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v3/upload/img_token", exchange -> {
            // Decoding the raw body turns the form encoding back into plain text, so the test can
            // compare it against readable key=value pairs.
            received.set(URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8"));
            reply(exchange, 200, "{\"upload_token\":\"qn-token\"}");
        });
        server.createContext("/broken", exchange -> {
            // For GET the params travel in the query string, so the raw query is decoded instead
            // of the body.
            received.set(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
            reply(exchange, 502, "<html>bad gateway</html>");
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void answerIsWrappedWithStatusAndJson() throws Exception {
        JSONObject params = new JSONObject();
        params.put("lang", "zh_CN");
        params.put("note", "第 1 张");

        HttpRequest post = new HttpRequest(RuntimeEnvironment.getApplication(), 5);
        post.post(baseUrl + "/v3/upload/img_token", params);
        JSONObject result = post.start();
        assertNotNull(result);
        assertEquals(200, result.getInt("httpStatusCode"));
        assertEquals("qn-token", result.getJSONObject("httpRetJson").getString("upload_token"));
        // The params arrive form-encoded in the POST body; once decoded they read as key=value
        // pairs joined by '&', the space and Chinese text intact.
        assertEquals("lang=zh_CN&note=第 1 张", received.get());

        HttpRequest get = new HttpRequest(RuntimeEnvironment.getApplication());
        get.get(baseUrl + "/broken", params);
        result = get.start();
        assertNotNull(result);
        assertEquals(502, result.getInt("httpStatusCode"));
        // The 502 body is HTML, not a JSON object, so httpRetJson is left out while the status
        // code is still reported.
        assertFalse(result.has("httpRetJson"));
        assertEquals("lang=zh_CN&note=第 1 张", received.get());
    }

    /**
     * Reads the stream to its end in 1024-byte chunks; decoding once at the end keeps a UTF-8
     * character split across two chunks intact.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // The length sent is the byte count, not the character count, since Chinese text takes
        // several bytes per character in UTF-8; closing the body stream ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
