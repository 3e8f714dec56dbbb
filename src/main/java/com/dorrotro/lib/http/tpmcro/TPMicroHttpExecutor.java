/*
 * Sends GET and POST requests through OkHttp, optionally encrypting the request and decrypting the
 * response, and builds MD5 signatures over request parameters. Both encryptGet and encryptPost
 * return an HttpCall that does no work until execute is called. Execute gathers the parameters,
 * optionally encrypts them through the HttpHandler, hands them to the ParamsProcessor, builds the
 * request with buildRequest and turns the response into a string with parseResponse. Every call
 * made here shares the one OkHttpClient, HttpHandler and ParamsProcessor.
 */
package com.dorrotro.lib.http.tpmcro;

import com.dorrotro.lib.http.BizErrorData;
import com.dorrotro.lib.http.BizException;
import com.dorrotro.lib.http.HttpCall;
import com.dorrotro.lib.http.HttpException;
import com.dorrotro.lib.http.HttpExecutor;
import com.dorrotro.lib.http.HttpHandler;
import com.dorrotro.lib.http.ParamsProcessor;
import com.dorrotro.lib.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class TPMicroHttpExecutor implements HttpExecutor {

    /**
     * Used as the body type for POST requests built in encryptPost.
     */
    private final static MediaType JSON_MEDIATYPE = MediaType.parse("application/json;charset=UTF-8");

    private OkHttpClient httpClient;
    private HttpHandler newHttpHandler;
    private final ParamsProcessor paramsProcessor;

    public TPMicroHttpExecutor(OkHttpClient client, HttpHandler newHttpHandler, ParamsProcessor paramsProcessor) {
        this.httpClient = client;
        this.newHttpHandler = newHttpHandler;
        this.paramsProcessor = paramsProcessor;
    }

    @Override
    public HttpCall encryptGet(String url, Map<String, ?> requestParams, int encryptType) {
        return new HttpCall() {
            // Set only inside execute, so cancel has no effect before the request has been
            // created. Volatile lets a cancel from another thread see the call.
            private volatile Call call;

            @Override
            public String execute() throws Exception {
                LogUtil.d("get url:{}   params:{}", url, requestParams);
                // A null map is treated as no parameters, so the URL gets no added query entries.
                Map<String, ?> params = requestParams == null ? new HashMap<>() : requestParams;

                // 请求加解密
                boolean encryptRequest = (encryptType & 0x1) != 0;
                // The flags are separate bits of encryptType, and 0x10 is sixteen, not two. For
                // example, 0x11 sets both flags, 0x10 sets only response decryption, and 0 sets
                // neither.
                boolean encryptResponse = (encryptType & 0x10) != 0;

                RequestParams requestParams = new RequestParams();
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    Object value = entry.getValue();
                    String key = entry.getKey();
                    // Entries with a null value are dropped. Arrays, including primitive ones
                    // through reflection, and Lists become one repeated key per element.
                    if (value != null) {
                        if (value.getClass().isArray()) {
                            int size = Array.getLength(value);
                            for (int i = 0; i < size; i++) {
                                requestParams.add(key, String.valueOf(Array.get(value, i)));
                            }
                        } else if (value instanceof List) {
                            for (Object item : (List<?>) value) {
                                requestParams.add(key, String.valueOf(item));
                            }
                        } else {
                            requestParams.add(key, String.valueOf(entry.getValue()));
                        }
                    }
                }

                if (encryptRequest) {
                    // The flattened parameters are joined into a query string and encrypted as one
                    // string. The JSON the handler returns replaces every original parameter.
                    String encryptParams = UrlUtils.buildQueryParams(requestParams);
                    encryptParams = newHttpHandler.encrypt2server(encryptParams);
                    // 加密结果为JSON，重新展开为查询参数
                    Map<String, String> map = newHttpHandler.fromJson(encryptParams, Map.class);
                    requestParams = new RequestParams();
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        requestParams.add(entry.getKey(), entry.getValue());
                    }
                }

                // This runs after any encryption and before the URL is built, so whatever the
                // processor puts into requestParams is sent in the query. A GET has no body, so an
                // empty string is passed.
                paramsProcessor.processParams(url, "get", requestParams, "");

                String requestUrl = UrlUtils.appendQueryParams(url, requestParams);
                // A null body makes buildRequest choose GET.
                Request request = buildRequest(requestUrl, null, encryptRequest, encryptResponse);
                call = httpClient.newCall(request);
                Response response = call.execute();
                return parseResponse(response, encryptResponse);
            }

            @Override
            public void cancel() {
                // The field is copied to a local so that the null check and the cancel act on the
                // same value.
                Call call = this.call;
                if (call != null) {
                    call.cancel();
                }
            }
        };
    }

    @Override
    public HttpCall encryptPost(String url, Map<String, ?> requestParams, int encryptType) {
        return new HttpCall() {
            private volatile Call call;

            @Override
            public String execute() throws Exception {
                LogUtil.d("get url:{}   params:{}", url, requestParams);
                Map<String, ?> params = requestParams == null ? new HashMap<>() : requestParams;

                // The bits mean the same as in encryptGet. Here request encryption applies to the
                // JSON body rather than to query parameters.
                boolean encryptRequest = (encryptType & 0x1) != 0;
                boolean encryptResponse = (encryptType & 0x10) != 0;

                String jsonBody = newHttpHandler.toJson(params);

                if (encryptRequest) {
                    jsonBody = newHttpHandler.encrypt2server(jsonBody);
                }

                // Starts empty. The query string only gets what the ParamsProcessor adds, given
                // the final body, which may be encrypted.
                RequestParams requestParams = new RequestParams();
                paramsProcessor.processParams(url, "post", requestParams, jsonBody);

                String requestUrl = UrlUtils.appendQueryParams(url, requestParams);
                // The body is the encrypted string when encryptRequest is set, but it is still
                // labelled as JSON.
                RequestBody requestBody = RequestBody.create(JSON_MEDIATYPE, jsonBody);
                Request request = buildRequest(requestUrl, requestBody, encryptRequest, encryptResponse);
                call = httpClient.newCall(request);
                Response response = call.execute();
                return parseResponse(response, encryptResponse);
            }

            @Override
            public void cancel() {
                Call call = this.call;
                if (call != null) {
                    call.cancel();
                }
            }
        };
    }

    /**
     * 解析响应结果
     *
     * @param response        响应
     * @param encryptResponse 响应加解密
     * @return 解析后的结果
     * @throws Exception e
     */
    private String parseResponse(Response response, boolean encryptResponse) throws Exception {

        // http错误码处理
        if (!response.isSuccessful()) {
            // Any status outside 200–299 is raised before the body is read.
            throw new HttpException(response);
        }

        ResponseBody body = response.body();
        // A missing body is treated as an empty string, so decryption or the 299 branch then
        // receives "".
        String responseBody = body == null ? "" : body.string();

        int responseCode = response.code();

        // 业务错误码处理
        if (responseCode == 299) {
            JSONObject bodyJson = new JSONObject(responseBody);
            BizErrorData bizErrorData = new BizErrorData();
            bizErrorData.setCode(bodyJson.optInt("code"));
            bizErrorData.setMessage(bodyJson.optString("message"));
            bizErrorData.setMsg(bodyJson.optString("msg"));
            throw new BizException(bizErrorData);
        } else if (encryptResponse) {
            LogUtil.d("Response decrypted origin string : {}", responseBody);
            responseBody = newHttpHandler.decrypt(responseBody);
            LogUtil.d("Response decrypted string : {}", responseBody);
        }

        return responseBody;
    }

    /**
     * 根据路径和参数构造基本的{@link Request}
     *
     * @param url             路径
     * @param requestBody     参数
     * @param encryptRequest  请求加解密
     * @param encryptResponse 响应加解密
     * @return request
     */
    private Request buildRequest(String url, RequestBody requestBody, boolean encryptRequest, boolean encryptResponse) throws Exception {

        Request.Builder builder = new Request.Builder();
        if (requestBody == null) {
            builder.url(url)
                    .get();
        } else {
            builder.url(url)
                    .post(requestBody);
        }
        // Both flags are sent as the text "true" or "false" so the server knows how to treat the
        // body and the reply.
        builder.addHeader("X-Secure", String.valueOf(encryptRequest));    // 请求加密标志
        builder.addHeader("X-Accept-Secure", String.valueOf(encryptResponse));  // 响应结果解密标志
        builder.addHeader("Connection", "close");
        builder.addHeader("Content-Type", "application/json;charset=UTF-8");
        builder.addHeader("Accept", "application/json");

        return builder.build();
    }


    public static String paramsSignature(RequestParams params, String partnerCode, String partnerKey) {
        Map<String, List<String>> paramsMap = params.getParams();
        // The TreeMap sorts keys, so the signature does not depend on the order of insertion.
        Map<String, List<String>> map = new TreeMap<>(paramsMap);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            if (value.size() > 1) {
                try {
                    // A key with several values gets "[]" appended and URL-encoded, so "ids"
                    // becomes "ids%5B%5D". A single-valued key stays as it is.
                    key = URLEncoder.encode(entry.getKey() + "[]", "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            for (String bean : value) {
                if (value.size() > 1) {
                    // Null, empty and "null" values are skipped only when a key has more than one
                    // value. A single such value is still encoded.
                    if (bean == null || bean.isEmpty() || "null".equals(bean)) continue;
                }
                try {
                    bean = URLEncoder.encode(bean, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // URLEncoder writes a space as "+" and leaves "*" as it is. These replacements
                // turn them into "%20" and "%2A", so "a b*" becomes "a%20b%2A".
                bean = bean.replaceAll("\\+", "%20").replaceAll("\\*", "%2A");
                sb.append(key).append("=").append(bean).append("&");
            }
        }
        // The code and key are appended directly after the trailing "&". For a=1 and b="x y", the
        // hashed text is "a=1&b=x%20y&" followed by partnerCode and partnerKey.
        String base = sb.append(partnerCode).append(partnerKey).toString();
        return MD5.encryptStringWithMD5(base);
    }

    /**
     * Same scheme for single-valued maps. Keys are sorted and used without encoding, and values
     * are encoded with the same "%20" and "%2A" substitutions.
     */
    public static String paramsSignature(Map<String, String> mapValue, String partnerCode, String partnerKey) {
        Map<String, String> map = new TreeMap<>(mapValue);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String bean = entry.getValue();
            try {
                bean = URLEncoder.encode(bean, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            bean = bean.replaceAll("\\+", "%20").replaceAll("\\*", "%2A");
            sb.append(entry.getKey()).append("=").append(bean).append("&");
        }
        String base = sb.append(partnerCode).append(partnerKey).toString();
        return MD5.encryptStringWithMD5(base);
    }

}
