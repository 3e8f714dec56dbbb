/*
 * Sends X-Http POSTs through a TaskApi subclass of XHttpServerBaseApi to a JDK HttpServer on a
 * free loopback port. One path records the raw query and body it receives and answers success; the
 * other answers a failure envelope. setUp sets the account's token and secret before any request,
 * and tearDown stops the server and clears both. The success call is checked against a signature
 * recomputed here. The failure call must come back as a BaseApiException, and its HttpError must
 * also reach the proxy listener once the main looper runs.
 */
package com.ixvirio.app.data.net;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.dorrotro.common.account.Account;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.lib.utils.Utils;
import com.google.gson.Gson;
import com.ixvirio.app.data.entity.base.BaseEntity;
import com.ixvirio.app.data.exception.BaseApiException;
import com.ixvirio.app.domain.net.http.ErrorMsg;
import com.ixvirio.app.domain.net.http.HttpError;
import com.ixvirio.app.domain.net.http.HttpErrorProcessProxyListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import rx.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An X-Http POST of the old API base: the body goes out as JSON, the query carries the common
 * params and, signed in, access_token_ and sign_ = MD5(sorted query + secret + body); an answer
 * with success=false becomes a BaseApiException holding the server's error, which is also shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XHttpServerBaseApiTest {
    /**
     * The same secret is set on the account and appended in expectedSign; the recomputed sign only
     * matches if they agree.
     */
    private static final String SECRET = "sig-secret-9";

    private HttpServer server;
    private String baseUrl;
    /**
     * The handler runs on the server's thread while the test reads on its own, so the captured
     * query and body are kept in AtomicReferences.
     */
    private final AtomicReference<String> query = new AtomicReference<>();
    private final AtomicReference<String> body = new AtomicReference<>();

    static class TaskApi extends XHttpServerBaseApi {
        private final String base;

        TaskApi(Context context, String base, HttpErrorProcessProxy proxy) {
            super(context, new XHttpParamsProcessor(), proxy);
            this.base = base;
            // A plain Gson is used, the same kind the test uses to build the expected body, so the
            // two JSON texts compare equal.
            mGson = new Gson();
        }

        @Override
        protected String creatorUrl(String method) {
            // The URL is the server base plus the method path, which sends each request to the
            // local server.
            return base + method;
        }

        Single<BaseEntity> post(String method, Map<String, Object> params) {
            return sendXHttpRequest(method, params, HttpMethod.POST, true);
        }
    }

    @Before
    public void setUp() throws IOException {
        Utils.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back for baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/zypd_task/v1/task/finish", exchange -> {
            query.set(exchange.getRequestURI().getRawQuery());
            body.set(read(exchange.getRequestBody()));
            reply(exchange, "{\"success\":true}");
        });
        server.createContext("/zypd_task/v1/task/approve", exchange -> reply(exchange,
                "{\"success\":false,\"error\":{\"type\":1,\"title\":\"提示\",\"message\":\"积分不足\",\"code\":42}}"));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        Account account = AccountManager.getAccount();
        account.setAccessToken("token-1");
        // With a token and secret on the account, requests carry access_token_ and sign_.
        account.setSigSecret(SECRET);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The token and secret set in setUp are cleared so later tests do not send signed
        // requests.
        AccountManager.getAccount().setAccessToken(null);
        AccountManager.getAccount().setSigSecret(null);
    }

    @Test
    public void postIsSignedAndErrorEnvelopeBecomesHttpError() throws Exception {
        final List<HttpError> shown = new ArrayList<>();
        HttpErrorProcessProxy proxy = new HttpErrorProcessProxy(new HttpErrorProcessProxyListener() {
            @Override
            public void onAuthFail(ErrorMsg errorMsg) {
            }

            @Override
            public void onError(HttpError error) {
                shown.add(error);
            }
        });
        TaskApi api = new TaskApi(RuntimeEnvironment.getApplication(), baseUrl, proxy);
        Map<String, Object> params = new LinkedHashMap<>();
        // A LinkedHashMap keeps insertion order, so Gson writes {"tid":7,"image":"a b*c"}, the
        // exact body expected.
        params.put("tid", 7);
        params.put("image", "a b*c");

        Object ok = await(api.post("/zypd_task/v1/task/finish", params));
        assertTrue(ok instanceof BaseEntity && ((BaseEntity) ok).isSuccess());
        assertEquals(new Gson().toJson(params), body.get());
        Map<String, String> sent = parseQuery(query.get());
        // The body goes only in the request body, never as a _body query param.
        assertFalse(sent.containsKey("_body"));
        assertEquals("zp", sent.get("auth_type_"));
        assertEquals("token-1", sent.get("access_token_"));
        assertEquals(expectedSign(sent, body.get()), sent.get("sign_"));

        // Same params, but this path answers success=false with type 1, code 42 and a title and
        // message.
        Object failed = await(api.post("/zypd_task/v1/task/approve", params));
        assertTrue(String.valueOf(failed), failed instanceof BaseApiException);
        HttpError error = ((BaseApiException) failed).getHttpError();
        assertEquals(42, error.getCode());
        assertEquals(1, error.getType());
        assertEquals("积分不足", error.getMessage());
        // The proxy's delivery to onError runs on the main looper, so it is idled before counting
        // what was shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown.size());
        assertEquals("提示", shown.get(0).getTitle());
    }

    /**
     * The value or the error of the single, waiting while main-thread deliveries run.
     */
    private static Object await(Single<BaseEntity> single) throws InterruptedException {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        // The value and the error land in the same reference, so the caller gets either a
        // BaseEntity or a Throwable.
        single.subscribe(outcome::set, outcome::set);
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for up to 10 s, idling the main looper each time; still empty after
        // that fails with "no answer".
        while (outcome.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer", outcome.get());
        return outcome.get();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws Exception {
        Map<String, String> result = new LinkedHashMap<>();
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            // Splits at the first '=', so every pair needs one; a repeated key keeps its last
            // value.
            result.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return result;
    }

    private static String expectedSign(Map<String, String> sent, String body) throws Exception {
        StringBuilder base = new StringBuilder();
        // The TreeMap sorts keys, and sign_ is skipped because it is the value being computed.
        for (Map.Entry<String, String> entry : new TreeMap<>(sent).entrySet()) {
            if (entry.getKey().equals("sign_")) {
                continue;
            }
            // URLEncoder writes a space as + and leaves * as is; the replaces turn "a b*c" into
            // "a%20b%2Ac".
            String value = URLEncoder.encode(entry.getValue(), "UTF-8").replace("+", "%20").replace("*", "%2A");
            base.append(entry.getKey()).append('=').append(value).append('&');
        }
        // Each pair ends in '&', so the signed text is "k1=v1&k2=v2&" followed by the secret and
        // then the raw body.
        base.append(SECRET).append(body);
        byte[] digest = MessageDigest.getInstance("MD5").digest(base.toString().getBytes("UTF-8"));
        // Signum 1 keeps the digest positive, and %032x pads it to 32 hex digits, keeping leading
        // zeros.
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        // The exact byte length goes in the header, since the Chinese text takes more bytes than
        // characters.
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        // Closing the response stream ends the exchange, which lets the client finish reading.
        out.close();
    }
}
