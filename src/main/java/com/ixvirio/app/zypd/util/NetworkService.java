/*
 * Sends a chat message as a JSON POST to a streaming endpoint through OkHttp. The constructor
 * builds the full URL once: the server address plus the path, with the query parameters filled in
 * by ParamsProcessorImpl. post serializes the content and app id with Gson and enqueues the call,
 * and the response is handled entirely by the caller's callback.
 */
package com.ixvirio.app.zypd.util;

import com.dorrotro.common.executor.net.ParamsProcessorImpl;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.http.tpmcro.RequestParams;
import com.dorrotro.lib.http.tpmcro.UrlUtils;
import com.dorrotro.lib.log.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class NetworkService {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Read once when the class loads, so a server address changed later is not seen by any
     * instance.
     */
    private static final String API_BASE_UTL = AppTools.getNetExecutors().getHttpExecutor().getServerAddress();
    private static String GENERATE_API = "/zypd_stream/v1/chat/chat_stream";

    private OkHttpClient client;

    private final String resultUrl;

    public NetworkService() {
        // A 30-second read timeout limits how long the stream may pause between chunks of data.
        this.client = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build();
        String uri = API_BASE_UTL + GENERATE_API;
        RequestParams params = new RequestParams();

        // The parameters are generated once per instance, so every post from the same instance
        // reuses the same query string.
        new ParamsProcessorImpl().processParams(uri, "post", params, "");
        resultUrl = UrlUtils.appendQueryParams(uri, params);
    }



    public void post( String content,int app_id,Callback callback) {

        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("app_id", app_id);

        RequestBody requestBody = RequestBody
                .create(JSON, AppTools.getGson().toJson(map));
        Request.Builder requestBuilder = new Request.Builder()
                .url(resultUrl)

                .post(requestBody);

        LogUtil.d("readResponse resultUrl:{}", resultUrl);
        requestBuilder.header("Connection", "keep-alive");


        // The call is asynchronous; OkHttp invokes the callback on its own worker threads, not the
        // main thread.
        client.newCall(requestBuilder.build()).enqueue(callback);
    }
}
