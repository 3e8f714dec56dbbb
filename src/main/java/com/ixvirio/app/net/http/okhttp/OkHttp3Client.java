/*
 * Runs requests on a shared OkHttpClient and routes results back into a BaseResponse. A request is
 * built by choosing a builder from the method string, then sent either asynchronously with
 * enqueue, which returns an OkHttpCall wrapping the call, or synchronously with execute on the
 * caller's thread. The body is parsed into an object or streamed to a file; a usable result goes
 * to sendSuccessResultCallback, anything else to one of the two sendFailResultCallback overloads,
 * which post onError to the response's Handler.
 */
package com.ixvirio.app.net.http.okhttp;

import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.net.http.base.BaseClient;
import com.ixvirio.app.net.http.base.BaseConfigure;
import com.ixvirio.app.net.http.base.HttpCall;
import com.ixvirio.app.net.http.base.HttpErrorInfo;
import com.ixvirio.app.net.http.base.request.Request;
import com.ixvirio.app.net.http.base.response.BaseResponse;
import com.ixvirio.app.net.http.okhttp.exceptions.OkHttpException;
import com.ixvirio.app.net.http.okhttp.request.GetRequest;
import com.ixvirio.app.net.http.okhttp.request.PostFormRequest;
import com.ixvirio.app.net.http.okhttp.request.XHttpGetRequest;
import com.ixvirio.app.net.http.okhttp.request.XHttpPostRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;

/**
 * <p>Desc:  3.x 版本的OkHttp封装基类</p>
 */
public class OkHttp3Client extends BaseClient {


    /**
     * Obtained from AppTools once at construction; every request made by this instance goes
     * through it.
     */
    private final OkHttpClient mOkHttpClient;

    public OkHttp3Client() {
        super();

        mOkHttpClient = AppTools.getOkHttpClient();
    }


    @Override
    public HttpCall enqueue(final com.ixvirio.app.net.http.base.request.Request baseRequest, final BaseResponse baseResponse, final BaseConfigure baseConfigure) {
        // Built on the caller's thread; a method string that matches no case falls back to a plain
        // GET of the URL.
        okhttp3.Request request = createRequest(baseRequest, baseResponse);
        final okhttp3.Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures have no Response, so the call-based overload posts onError
                // carrying only the exception.
                LogUtil.e(true, "url = {} msg = {}", baseRequest.getUrl(), e.getMessage());
                sendFailResultCallback(call, null, e, baseResponse);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // These two decide the outcome after the try: a non-null obj means success,
                // otherwise ex carries the reason.
                Exception ex = null;
                Object obj = null;
                try {
                    // A non-success status skips parsing; the body is left for the failure
                    // dispatch to read or close.
                    if (!response.isSuccessful()) {
                        ex = new OkHttpException(response.message());
                    } else {
                        LogUtil.d("getDestFileDir() = {}  --  getDestFileName() = {}", baseResponse.getDestFileDir(), baseResponse.getDestFileName());
                        // The file path is taken only when both destination directory and name are
                        // non-empty; a StringResponse sets neither, so its bytes are parsed in
                        // memory.
                        if (StringUtils.isEmpty(baseResponse.getDestFileDir()) || StringUtils.isEmpty(baseResponse.getDestFileName())) {
                            LogUtil.d("parseNetworkResponse");
                            obj = baseResponse.parseNetworkResponse(response.body().bytes());
                        } else {
                            LogUtil.d("parseNetworkResponseToFile");
                            obj = baseResponse.parseNetworkResponseToFile(response);
                        }
                        // A parser returning null, such as FileResponse's byte parser or
                        // JsonObjectResponse on an empty body, becomes a failure here.
                        if (obj == null) {
                            ex = new OkHttpException("Response parse failed.");
                        }
                    }
                } catch (Exception e) {
                    // Any exception from reading, parsing or writing the file becomes the cause;
                    // response is non-null here, so the status-aware failure overload reports it.
                    e.printStackTrace();
                    ex = e;
                    LogUtil.d("Exception = {}", ex.getMessage());
                }
                // Dispatch sits outside the try, so an exception thrown by a success callback is
                // not turned into an error callback.
                if (obj != null) {
                    sendSuccessResultCallback(baseConfigure, obj, baseRequest, baseResponse);
                } else {
                    sendFailResultCallback(call, response, ex, baseResponse);
                }
            }
        });

        // Returned at once, before the response arrives.
        return new OkHttpCall(call);
    }

    @Override
    public void execute(com.ixvirio.app.net.http.base.request.Request baseRequest, BaseResponse baseResponse, BaseConfigure baseConfigure) {
        okhttp3.Request request = createRequest(baseRequest, baseResponse);
        Response response = null;
        Call call = mOkHttpClient.newCall(request);
        try {
            // Blocks the calling thread until the response arrives or the call fails.
            response = call.execute();
            if (!response.isSuccessful()) {
                sendFailResultCallback(call, response, new OkHttpException(response.message()), baseResponse);
                return;
            }
            // Reads the whole body into memory and parses it; the result goes to the success
            // dispatch as returned.
            Object obj = baseResponse.parseNetworkResponse(response.body().bytes());
            sendSuccessResultCallback(baseConfigure, obj, baseRequest, baseResponse);
        } catch (IOException | JSONException e) {
            // response 可能为 null（请求未返回），由带 call 的重载处理
            sendFailResultCallback(call, response, e, baseResponse);
        }
    }

    private okhttp3.Request createRequest(com.ixvirio.app.net.http.base.request.Request baseRequest, BaseResponse responseBuilder) {
        // Default request, kept only when the method string matches none of the cases below.
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(baseRequest.getUrl())
                .build();
        // Method names are matched exactly and case-sensitively; only POST also hands the
        // response's Handler to its builder.
        switch (baseRequest.getMethod()) {
            case "GET":
                request = new GetRequest(baseRequest).generateRequest(responseBuilder);
                break;


            case "POST":
                request = new PostFormRequest(responseBuilder.getDelivery(), baseRequest).generateRequest(responseBuilder);
                break;


            case "XGET":
                request = new XHttpGetRequest(baseRequest).generateRequest(responseBuilder);
                break;

            case "XPOST":
                request = new XHttpPostRequest(baseRequest).generateRequest(responseBuilder);
                break;
        }
        return request;
    }

    /**
     * 分发失败的请求
     *
     * @param call
     * @param response
     * @param e
     */
    public void sendFailResultCallback(final Call call, final Response response, final Exception e, final BaseResponse baseResponse) {
        // Uses call.request() for the URL, which is available even when no response was received.
        LogUtil.e(true, "Http requestUrl:{} isCanceled={} exceptionMessage:{}", call.request().url().toString(), call.isCanceled(), e.getMessage());
        // With no handler there is nothing to notify, though the log above still runs.
        if (baseResponse == null) return;
        //如果response不为null，则直接调用sendFailResultCallback(response,e,baseResponse);
        if (response != null) {
            // When a response exists, the status-aware overload reports its code, message and
            // possibly its body.
            sendFailResultCallback(response, e, baseResponse);
        } else {
            // Posted to the handler's thread with only the exception and its message, since no
            // status code exists.
            baseResponse.getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    baseResponse.onError(
                            new HttpErrorInfo.Builder()
                                    .exception(e)
                                    .msg(e.getMessage())
                                    .build()
                    );
                }
            });
        }

    }

    /**
     * 分发失败的请求
     *
     * @param response
     * @param e
     */
    public void sendFailResultCallback(final Response response, final Exception e, final BaseResponse baseResponse) {
        // Needs a non-null response; the call-based overload only delegates here after checking
        // that.
        LogUtil.e(true, "Http requestUrl:{} statusCode={} exceptionMessage:{}", response.request().url().toString(), response.code(), e.getMessage());
        if (baseResponse == null) return;
        String value = null;
        try {
            // Only a 401 body is read as text and passed into HttpErrorInfo; any other status just
            // closes the body, so body stays null, e.g. a 500 reports code and message only.
            if (response.code() == 401) {
                value = response.body().string();
            } else {
                response.body().close();
            }
        } catch (IOException e1) {
            // A failed read leaves body null and the error is still reported.
            e1.printStackTrace();
        }
        // Copied to a final local so the posted Runnable can capture it.
        final String body = value;

        baseResponse.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                baseResponse.onError(
                        new HttpErrorInfo.Builder()
                                .statusCode(response.code())
                                .body(body)
                                .exception(e)
                                .msg(response.message())
                                .build()
                );
            }
        });
    }

    /**
     * 分发成功的请求结果
     *
     * @param obj
     * @param baseRequest
     * @param baseResponse
     */
    public void sendSuccessResultCallback(final BaseConfigure baseConfigure, final Object obj, final com.ixvirio.app.net.http.base.request.Request baseRequest, final BaseResponse baseResponse) {
        if (baseResponse == null) return;
        // Chooses the callback thread: posted to the Handler, or run directly on the current
        // thread, which for enqueue is an OkHttp dispatcher thread.
        if (baseConfigure.isCallSuccessOnUIThread()) {
            baseResponse.getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    // onResponse, with the originating request, runs before onSuccess on both
                    // branches.
                    baseResponse.onResponse(baseRequest, obj);
                    baseResponse.onSuccess(obj);
                }
            });

        } else {
            baseResponse.onResponse(baseRequest, obj);
            baseResponse.onSuccess(obj);
        }
    }

    public OkHttpClient getRealOkHttpClient() {
        // Returns the same client instance that every request from this wrapper uses.
        return mOkHttpClient;
    }
}
