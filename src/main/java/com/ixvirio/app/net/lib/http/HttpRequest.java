/*
 * Sends one request through a copy of the app's shared OkHttp client with this request's timeouts
 * and reduces the answer to a small JSON object. A get, post or uploadFile call stores method,
 * address, params and file path; start then checks for a network, builds the OkHttp request from
 * those fields, runs it and parses the body with parseObject. An instance holds one request at a
 * time: a later get, post or uploadFile replaces the stored one.
 */
package com.ixvirio.app.net.lib.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One blocking request of the old JSON stack. get/post/uploadFile only describe the request;
 * start() sends it on the calling thread (never the main thread) and returns
 * {"httpStatusCode": status, "httpRetJson": the answer's JSON object}, httpRetJson missing when
 * the answer is not a JSON object, or null when nothing could be sent or no answer came.
 */
public class HttpRequest {
    private static final int DEFAULT_TIMEOUT_SECONDS = 30;
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private static final int METHOD_GET = 1;
    private static final int METHOD_POST = 2;
    private static final int METHOD_UPLOAD = 3;

    private final Context context;
    private final int timeoutSeconds;

    /**
     * Set together by set(); url stays null until get, post or uploadFile has been called.
     */
    private int method;
    private String url;
    private JSONObject params;
    private String filePath;

    public HttpRequest(Context context) {
        this(context, DEFAULT_TIMEOUT_SECONDS);
    }

    /**
     * @param timeoutSeconds connect, read and write timeout of this request
     */
    public HttpRequest(Context context, int timeoutSeconds) {
        this.context = context;
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * GET with the params in the query string.
     */
    public void get(String url, JSONObject params) {
        set(METHOD_GET, url, params, null);
    }

    /**
     * POST with the params as a form body.
     */
    public void post(String url, JSONObject params) {
        set(METHOD_POST, url, params, null);
    }

    /**
     * Multipart POST: each param as a form field, then the file as the "file" part.
     */
    public void uploadFile(String url, JSONObject params, String filePath) {
        set(METHOD_UPLOAD, url, params, filePath);
    }

    private void set(int method, String url, JSONObject params, String filePath) {
        this.method = method;
        this.url = url;
        // A null params object becomes an empty one, so the builders below can walk its keys
        // without a null check.
        this.params = params == null ? new JSONObject() : params;
        this.filePath = filePath;
    }

    public JSONObject start() {
        if (url == null) {
            LogUtil.e("HttpRequest started without a request");
            return null;
        }
        // Without an active, connected network nothing is sent, and the caller gets null just as
        // when sending fails.
        if (!isNetworkConnected()) {
            LogUtil.w("HttpRequest no network, not sent");
            return null;
        }
        try {
            Request request = buildRequest();
            // newBuilder keeps the shared client's connection pool and other settings and changes
            // only the three timeouts for this call.
            OkHttpClient client = AppTools.getOkHttpClient().newBuilder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();
            Response response = client.newCall(request).execute();
            try {
                JSONObject result = new JSONObject();
                // The status is recorded for any answer, 4xx and 5xx included, so callers must
                // check httpStatusCode themselves; a missing body is read as empty text.
                result.put("httpStatusCode", response.code());
                ResponseBody body = response.body();
                String text = body == null ? "" : body.string();
                JSONObject json = parseObject(text);
                if (json != null) {
                    result.put("httpRetJson", json);
                }
                return result;
            } finally {
                // Closed in finally so the connection is released even when building the result
                // throws.
                response.close();
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            // An address OkHttp cannot parse raises IllegalArgumentException; like I/O and JSON
            // errors it ends in null.
            LogUtil.e(true, "HttpRequest failed: {}", e.getMessage());
            return null;
        }
    }

    private Request buildRequest() throws JSONException, UnsupportedEncodingException {
        if (method == METHOD_GET) {
            String query = buildEntity(params);
            String fullUrl = url;
            if (query.length() > 0) {
                // The query is joined with '&' when the address already has one, else '?':
                // "/list?page=2" with {"q": "a b"} becomes "/list?page=2&q=a+b"; empty params
                // leave the address unchanged.
                fullUrl = url + (url.contains("?") ? "&" : "?") + query;
            }
            return new Request.Builder().url(fullUrl).get().build();
        }
        if (method == METHOD_POST) {
            FormBody.Builder form = new FormBody.Builder();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString sends any value as its text, so a number 5 goes as "5".
                form.add(key, params.optString(key));
            }
            return new Request.Builder().url(url).post(form.build()).build();
        }
        // Only uploadFile leads here, since start returns before building when none of the three
        // setters ran; filePath is the one uploadFile gave.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            multipart.addFormDataPart(key, params.optString(key));
        }
        File file = new File(filePath);
        // The file is read when OkHttp writes the body, so a missing file fails during execute and
        // is caught as an IOException in start.
        multipart.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_STREAM, file));
        return new Request.Builder().url(url).post(multipart.build()).build();
    }

    private static JSONObject parseObject(String text) {
        String trimmed = text.trim();
        // Only a JSON object counts: an array, plain text or empty body gives null, and start then
        // leaves httpRetJson out.
        if (!trimmed.startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(trimmed);
        } catch (JSONException e) {
            return null;
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            // Without a connectivity service the network is assumed up and the request is tried.
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The params as a query string, "k1=v1&k2=v2", keys in the object's order and values
     * URL-encoded as UTF-8.
     */
    public static String buildEntity(JSONObject params) throws JSONException, UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Both key and value are encoded, so {"a": "1", "b": "x&y"} gives "a=1&b=x%26y".
            sb.append(URLEncoder.encode(key, "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(params.getString(key), "UTF-8"));
        }
        return sb.toString();
    }
}
