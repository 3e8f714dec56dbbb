/*
 * Implements the library's HttpExecutor on OkHttp. GET calls encode the parameter map into the URL
 * query. POST calls send the map as a JSON body and add query values produced by
 * ParamsProcessorImpl. Each method returns an HttpCall whose execute runs the request
 * synchronously on the calling thread, and whose cancel reaches the OkHttp Call that execute
 * stored. A successful response is read line by line as JSON until an end marker, and execute then
 * returns a fixed string rather than the body; a status outside 2xx throws HttpException.
 */
package com.dorrotro.common.executor.net;

import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.UrlTools;
import com.dorrotro.lib.http.HttpCall;
import com.dorrotro.lib.http.HttpException;
import com.dorrotro.lib.http.tpmcro.RequestParams;
import com.dorrotro.lib.http.tpmcro.UrlUtils;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class CustomHttpExecutor implements com.dorrotro.lib.http.HttpExecutor {
    private final OkHttpClient httpClient;
    private final MediaType JSON_MEDIATYPE;
    private final MediaType FORM_MEDIATYPE;

    CustomHttpExecutor(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        this.JSON_MEDIATYPE = MediaType.parse("application/json;charset=UTF-8");
        this.FORM_MEDIATYPE = MediaType.parse("application/x-www-form-urlencoded");
    }


    @Override
    public HttpCall encryptGet(final String url, final Map<String, ?> requestParams, int encryptType) {
        return new HttpCall() {
            // volatile so that a cancel from another thread sees the Call set by execute; a cancel
            // that comes before execute has created it does nothing.
            private volatile Call call;

            @Override
            public String execute() throws Exception {
                LogUtil.d("get url:{}   params:{}", url, requestParams);
                // A null map becomes an empty one, because the URL helpers call isEmpty on it.
                Map<String, ?> params = requestParams == null ? new HashMap<String, Object>() : requestParams;
                String fullUrl = appendQueryParams(url, params);
                // A null body makes buildRequest issue a GET with Connection: close.
                Request request = buildRequest(fullUrl,null);
                call = httpClient.newCall(request);
                // call.execute() blocks the calling thread until the response headers arrive.
                Response response = call.execute();
                return parseResponse(response);
            }

            @Override
            public void cancel() {
                if (call != null) {
                    call.cancel();
                }
            }
        };
    }

    @Override
    public HttpCall encryptPost(final String url, final Map<String, ?> requestParams, int encryptType) {
        return new HttpCall() {
            private volatile Call call;

            @Override
            public String execute() throws Exception {
                LogUtil.d("post url:{}   params:{}", url, requestParams);

                Map<String, ?> params = requestParams == null ? new HashMap<String, Object>() : requestParams;
                // The body is JSON here, since false selects the JSON branch.
                RequestBody requestBody = buildRequestBody(params, false);


                RequestParams rp = new RequestParams();
                // ParamsProcessorImpl fills rp from the URL, the method name and the same JSON
                // text sent as the body; the filled rp and the URL then go to
                // UrlUtils.appendQueryParams to form fullUrl.
                new ParamsProcessorImpl().processParams(url, "post", rp, AppTools.getGson().toJson(params));
                String fullUrl = UrlUtils.appendQueryParams(url, rp);
                // Unlike the GET path, the POST path asks for a keep-alive connection.
                Request request = buildChatRequest(fullUrl, requestBody);
                call = httpClient.newCall(request);
                Response response = call.execute();
                return parseResponse(response);
            }

            @Override
            public void cancel() {
                if (call != null) {
                    call.cancel();
                }
            }
        };
    }


    /**
     * isForm true encodes the map as key=value pairs joined by '&' under the form media type;
     * false serializes the map with the shared Gson instance as JSON.
     */
    private RequestBody buildRequestBody(Map<String, ?> params, boolean isForm) {
        RequestBody requestBody;
        if (!isForm) {
            String json = AppTools.getGson().toJson(params);
            requestBody = RequestBody.create(JSON_MEDIATYPE, json);
        } else {
            String encode = appendQueryParams(params);
            requestBody = RequestBody.create(FORM_MEDIATYPE, encode);
        }
        return requestBody;
    }


    private Request buildRequest(String fullUrl,RequestBody requestBody) {
        Request.Builder builder = new Request.Builder();
        if (requestBody == null)
            builder.url(fullUrl).get();
        else
            builder.url(fullUrl).post(requestBody);

        builder.addHeader("Connection", "close");
        builder.addHeader("Accept", "application/json");
        return builder.build();
    }

    private Request buildChatRequest(String fullUrl, RequestBody requestBody) {
        Request.Builder builder = new Request.Builder();
        if (requestBody == null)
            builder.url(fullUrl).get();
        else
            builder.url(fullUrl).post(requestBody);
        builder.addHeader("Connection", "keep-alive");
        builder.addHeader("Accept", "application/json");
        return builder.build();
    }


    private String parseResponse(Response response) throws Exception {
        // isSuccessful covers statuses 200 to 299; any other status is logged with method, URL and
        // status message and then thrown as HttpException.
        if (!response.isSuccessful()) {
            LogUtil.e("{} url:{} response:{}",
                    response.request().method(), response.request().url(), response.message());
            throw new HttpException(response);
        } else {
            //读取
            readResponse(response);
            return "result";
        }
    }


    /**
     * Expects one JSON object per line and stops at the line whose message equals the end marker.
     * An invalid JSON line or a read error also ends reading and is thrown as an IOException. The
     * stream is closed in every case.
     */
    private void readResponse(Response response) throws IOException {

        InputStream in = response.body().byteStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line;
        try {
            // 逐行读取，遇到结束标记时停止
            while ((line = reader.readLine()) != null) {
                LogUtil.d("readResponse: line-> " + line);
                JSONObject jsonObject = new JSONObject(line);
                String message = jsonObject.optString("message");
                // optString yields an empty string when the key is missing, so a line without a
                // message field keeps the loop going.
                if (message.equals("[zypd_du]")) {
                    break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            in.close();
        }

    }

    /**
     * 向url后面拼接参数
     *
     * @param url         路径
     * @param queryParams 参数集合
     * @return 添加完参数的路径
     */
    private String appendQueryParams(String url, Map<String, ?> queryParams) {
        StringBuilder urlBuilder = new StringBuilder(url);
        if (urlBuilder.length() > 0 && urlBuilder.charAt(urlBuilder.length() - 1) == '/')
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        if (!queryParams.isEmpty()) {
            // A '?' is added only if the URL has none; if every entry is then skipped, the URL
            // ends in a bare '?'.
            if (urlBuilder.indexOf("?") < 0) {
                urlBuilder.append('?');
            }
            urlBuilder.append(buildQueryParams(queryParams));
        }
        return urlBuilder.toString();
    }

    /**
     * 不带问号的拼接方式
     *
     * @param queryParams 参数集合
     */
    private String appendQueryParams(Map<String, ?> queryParams) {
        return buildQueryParams(queryParams);
    }

    /**
     * queryParams有数据的情况下，参数拼接出来的路径
     *
     * @param queryParams 参数集合
     */
    private String buildQueryParams(Map<String, ?> queryParams) {
        String result = "";
        if (!queryParams.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, ?> entry : queryParams.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Entries with an empty key or a null value are skipped; the others have key and
                // value encoded through UrlTools, and each pair is followed by '&'.
                if (!StringUtils.isEmpty(key) && value != null) {
                    stringBuilder.append(UrlTools.encode(key));
                    stringBuilder.append('=');
                    stringBuilder.append(UrlTools.encode(String.valueOf(value)));
                    stringBuilder.append("&");
                }
            }
            // Drops the final '&', so {a, b=null, c} yields the encoded a and c pairs joined by
            // one '&', in the map's iteration order; if every entry is skipped, the result is an
            // empty string.
            if (stringBuilder.length() > 0)
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            result = stringBuilder.toString();
        }
        return result;
    }


}
