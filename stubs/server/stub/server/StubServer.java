/*
 * Stand-in for the app's HTTP server (the "default" address of res/raw/address.xml, 127.0.0.1:18080).
 * It answers the app's APIs as the app's own HTTP stack expects them (TPMicroHttpExecutor/HttpHandleImpl):
 * HTTP 200 with the entity JSON as the body, a business error as HTTP 299 with {"code","message","msg"}.
 * State lives in memory (State); each API area registers its paths in its own class (MixerRoutes, ...).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public static final int PORT = 18080;
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StubServer running;
    /** System property holding how to stop the server this JVM runs (a Runnable). */
    private static final String STOP_KEY = "stub.server.stop";

    /** A handler answers with an object (sent as JSON; a String is sent as it is) or throws Biz. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A business error: sent as HTTP 299 {"code","message","msg"}. */
    public static class Biz extends Exception {
        public final int code;

        public Biz(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer that is not JSON: raw bytes with a content type (pages, files, streams). */
    public static class Raw {
        final byte[] body;
        final String type;
        final int status;
        /** Sent without its length (chunked), as a server that streams it does. */
        public boolean chunked;

        public Raw(byte[] body, String type) {
            this(200, body, type);
        }

        public Raw(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, List<String>> query;
        public final byte[] rawBody;
        public final JsonObject body;
        public final Map<String, List<String>> headers;
        public final State state;

        Req(String method, String path, Map<String, List<String>> query, byte[] rawBody, JsonObject body,
            Map<String, List<String>> headers, State state) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.rawBody = rawBody;
            this.body = body;
            this.headers = headers;
            this.state = state;
        }

        /** A parameter from the JSON body, else from the query string; null when absent. */
        public String param(String name) {
            if (body != null && body.has(name) && !body.get(name).isJsonNull()) {
                JsonElement e = body.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public String param(String name, String def) {
            String v = param(name);
            return v == null ? def : v;
        }

        public long longParam(String name, long def) throws Biz {
            String v = param(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                throw new Biz(400, "参数错误: " + name);
            }
        }

        public String required(String name) throws Biz {
            String v = param(name);
            if (v == null || v.trim().isEmpty()) throw new Biz(400, "缺少参数: " + name);
            return v;
        }

        /** A list parameter: a JSON array in the body, or repeated key / key[] in the query. */
        public List<String> list(String name) {
            List<String> out = new ArrayList<>();
            if (body != null && body.has(name) && body.get(name).isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray(name)) out.add(e.getAsString());
                return out;
            }
            String v = param(name);
            if (v != null) out.add(v);
            List<String> q = query.get(name + "[]");
            if (q != null) out.addAll(q);
            return out;
        }

        /** The phone's id (common param device_id); "" when the app sent none. */
        public String deviceId() {
            List<String> v = query.get("device_id");
            return v == null || v.isEmpty() ? "" : v.get(0);
        }

        /** http://host:port the app reached this server at (from the Host header). */
        public String serverUrl() {
            List<String> h = headers.get("Host");
            return "http://" + (h == null || h.isEmpty() ? "127.0.0.1:" + PORT : h.get(0));
        }

        /** text with "{server}" (also URL-encoded) replaced by serverUrl(). */
        public String resolve(String text) {
            if (text == null) return null;
            String url = serverUrl();
            String enc;
            try {
                enc = java.net.URLEncoder.encode(url, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return text.replace("{server}", url).replace("%7Bserver%7D", enc);
        }

        /**
         * The caller's session (access_token_), its sign_ checked against the session's secret the
         * way the app signs (ParamsProcessorImpl: MD5 over the sorted query params, the secret and
         * the body). Refuses with 1409, the app's auth-failed code, when there is no such session.
         */
        public State.Session session() throws Biz {
            State.Session s = state.session(first("access_token_"));
            if (s == null || state.user(s.uid) == null) throw new Biz(1409, "登录已失效，请重新登录");
            String sign = first("sign_");
            if (sign == null || !sign.equals(signature(query, s.signSecret, new String(rawBody, StandardCharsets.UTF_8)))) {
                throw new Biz(1401, "签名校验失败");
            }
            return s;
        }

        /** The logged-in member making the call (see session()). */
        public State.User user() throws Biz {
            return state.user(session().uid);
        }

        /** The caller's session when it sent one (checked as session() does), else null. */
        public State.Session optionalSession() throws Biz {
            return first("access_token_") == null ? null : session();
        }

        private String first(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }
    }

    /**
     * The request signature as TPMicroHttpExecutor.paramsSignature makes it: params sorted by
     * name, "name=urlencoded(value)&" each ("name[]" URL-encoded for a list), then secret + body,
     * MD5 in lowercase hex. sign_ itself is left out.
     */
    static String signature(Map<String, List<String>> query, String secret, String body) {
        java.util.TreeMap<String, String[]> sorted = new java.util.TreeMap<>();
        for (Map.Entry<String, List<String>> e : query.entrySet()) {
            if ("sign_".equals(e.getKey())) continue;
            String key = e.getKey();
            boolean list = key.endsWith("[]");
            String name = list ? key.substring(0, key.length() - 2) : key;
            sorted.put(name, new String[]{list ? encode(key) : key});
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String[]> e : sorted.entrySet()) {
            String sent = e.getValue()[0].equals(e.getKey()) ? e.getKey() : e.getKey() + "[]";
            for (String v : query.get(sent)) {
                sb.append(e.getValue()[0]).append('=').append(encode(v)).append('&');
            }
        }
        return State.hash("MD5", sb.append(secret).append(body).toString());
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    public final State state = new State();

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        Routes.registerAll(this);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Every path that starts with prefix (files, pages). */
    public void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The server the app talks to in this JVM, started once; its state is cleared by reset(). */
    public static synchronized StubServer ensureStarted() {
        // another test run on this machine may hold the port for a while: wait for it
        long giveUp = System.currentTimeMillis() + 600000;
        while (running == null) {
            try {
                running = new StubServer(PORT).start();
                final StubServer mine = running;
                System.getProperties().put(STOP_KEY, (Runnable) mine::stop);
            } catch (IOException e) {
                // a server of an earlier Robolectric sandbox of this JVM (its own copy of this
                // class) holds the port: its tests are done, stop it
                Object other = System.getProperties().remove(STOP_KEY);
                if (other instanceof Runnable) {
                    ((Runnable) other).run();
                    continue;
                }
                if (System.currentTimeMillis() > giveUp) {
                    throw new IllegalStateException("server stand-in can't listen on 127.0.0.1:" + PORT, e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("interrupted waiting for 127.0.0.1:" + PORT, ie);
                }
            }
        }
        return running;
    }

    public static synchronized State reset() {
        ensureStarted().state.clear();
        return running.state;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, List<String>> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            JsonObject json = null;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (raw.length > 0 && (type == null || type.contains("json"))) {
                try {
                    JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) json = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON: handlers read rawBody
                }
            }
            Handler h = routes.get(path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        h = e.getValue();
                        break;
                    }
                }
            }
            if (h == null) {
                synchronized (state) {
                    state.missing.merge(path, 1, Integer::sum);
                }
                send(ex, 404, "text/plain", ("no such API: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            synchronized (state) {
                state.calls.merge(path, 1, Integer::sum);
                out = h.handle(new Req(ex.getRequestMethod(), path, query, raw, json,
                        ex.getRequestHeaders(), state));
            }
            if (out instanceof Raw) {
                send(ex, ((Raw) out).status, ((Raw) out).type, ((Raw) out).body, ((Raw) out).chunked);
            } else {
                String s = out instanceof String ? (String) out : GSON.toJson(out == null ? new JsonObject() : out);
                send(ex, 200, "application/json;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Biz b) {
            JsonObject err = new JsonObject();
            err.addProperty("code", b.code);
            err.addProperty("message", b.getMessage());
            err.addProperty("msg", b.getMessage());
            send(ex, 299, "application/json;charset=UTF-8", err.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        send(ex, code, type, body, false);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, boolean chunked) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, chunked ? 0 : body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Standalone: `java stub.server.StubServer` keeps the server up until killed. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT).start();
        System.out.println("server stand-in on 127.0.0.1:" + s.port());
    }
}
