/*
 * Base class for the app's HTTP API classes. A subclass supplies creatorUrl, and the shared
 * methods do the rest: they build a form-encoded request, queue it, parse the reply with Gson into
 * an entity and deliver the result through an RxJava Single. A reply whose isSuccess() is false,
 * or a transport failure, becomes an HttpError wrapped in a BaseApiException. transformHttpError
 * also posts each error to the main thread for HttpErrorProcessProxy. The encrypted variants
 * encrypt the body, send it through sendXHttpRequest and decrypt the reply's data field. mGson
 * must be injected before any request or error path runs.
 */
package com.ixvirio.app.data.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.data.entity.account.ErrorMsgEntity;
import com.ixvirio.app.data.entity.base.BaseEntity;
import com.ixvirio.app.data.entity.base.EncryptResponseEntity;
import com.ixvirio.app.data.exception.BaseApiException;
import com.ixvirio.app.data.repository.AppSettingsRepository;
import com.ixvirio.app.domain.net.http.ErrorMsg;
import com.ixvirio.app.domain.net.http.HttpError;
import com.ixvirio.app.net.http.base.BaseConfigure;
import com.ixvirio.app.net.http.base.ConstructParamsProcessor;
import com.ixvirio.app.net.http.base.HttpErrorInfo;
import com.ixvirio.app.net.http.base.request.Request;
import com.ixvirio.app.net.http.base.response.GsonResponse;
import com.ixvirio.app.utils.crypto.CryptoUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONObject;

import rx.Single;
import rx.Subscriber;
import rx.functions.Func1;

public abstract class BaseApi {
    @Inject
    protected Gson mGson;
    @Inject
    protected AppSettingsRepository mAppSettingsRepository;
    /**
     * Gson target type used to read the encrypted body text back into a map of field names to
     * values before it is sent.
     */
    private Type mapType = new TypeToken<Map<String, Object>>() {
    }.getType();
    protected Context mContext;
    /**
     * Attached to every request by createRequestBuilder through con(). GetUploadTokenApi can
     * replace it for a single call.
     */
    protected final ConstructParamsProcessor mConstructParamsProcessor;
    protected final HttpErrorProcessProxy mHttpErrorProcessProxy;

    public BaseApi(Context context, ConstructParamsProcessor constructParamsProcessor, HttpErrorProcessProxy httpErrorProcessProxy) {
        mContext = context;
        mConstructParamsProcessor = constructParamsProcessor;
        mHttpErrorProcessProxy = httpErrorProcessProxy;
    }

    /**
     * True only when success is true and a data key exists. A data key with a null value still
     * counts, because has() checks only the key. A missing success field reads as false.
     */
    protected boolean isSuccess(JSONObject response) {
        return response.optBoolean("success") && response.has("data");
    }

    protected boolean isSuccessWithoutData(JSONObject response) {
        return response.optBoolean("success");
    }

    /**
     * Reads only the to_svip flag and ignores success.
     */
    protected boolean isSuccessToSVIP(JSONObject response) {
        return response.optBoolean("to_svip");
    }

    /**
     * Every request here starts from this builder: the shared params processor, a form-urlencoded
     * media type and a Connection: close header. Callers then add the URL, the method and the
     * response handler.
     */
    protected Request.Builder createRequestBuilder() {
        return new Request.Builder()
                .con(mConstructParamsProcessor)
                .mediaType("application/x-www-form-urlencoded")
                .addHeader("Connection", "close");
    }

    protected BaseConfigure createConfigure() {
        return new BaseConfigure.Builder()
                .build();
    }

    /**
     * Used by every send method in this class. It asks the request not to deliver success on the
     * UI thread.
     */
    protected BaseConfigure createThreadConfigure() {
        return new BaseConfigure.Builder()
                .callSuccessOnUIThread(false)
                .build();
    }

    /**
     * Maps a method path to the full URL. Each request method calls it inside its Single, so the
     * address is read at subscription time.
     */
    protected abstract String creatorUrl(String method);

    /**
     * Shorthand with isShowError true, so an ordinary error always reaches the proxy's onError.
     */
    protected HttpError createHttpErrorInfo(String url, WeakReference<Subscriber> subscriber, JSONObject error) {
        return createHttpErrorInfo(url, subscriber, error, true);
    }

    protected HttpError transformHttpError(String url, WeakReference<Subscriber> subscriber, HttpErrorInfo httpErrorInfo) {
        return transformHttpError(url, subscriber, httpErrorInfo, true);
    }

    /**
     * Builds an HttpError from the "error" object of a response, e.g.
     * {
     * "type": 1,
     * "title":"Token failure",
     * "message":"Token failure",
     * "params":"",
     * }
     */
    protected HttpError createHttpErrorInfo(String url, WeakReference<Subscriber> subscriber, JSONObject error, boolean isShowError) {
        // Only the nested error object is read. When it is absent, the result is a bare HttpError
        // holding just the URL, and nothing is reported to the proxy. Missing fields fall back to
        // 0 or an empty string through the opt getters.
        JSONObject jsonErrorInfo = error.optJSONObject("error");
        if (jsonErrorInfo != null) {
            int type = jsonErrorInfo.optInt("type");
            String title = jsonErrorInfo.optString("title");
            String msg = jsonErrorInfo.optString("message");
            String params = jsonErrorInfo.optString("params");
            int code = jsonErrorInfo.optInt("code", 0);

            return transformHttpError(url, subscriber, new HttpErrorInfo.Builder().code(code).type(type).title(title).msg(msg).params(params).build(), isShowError);
        }

        return new HttpError(url);
    }

    /**
     * Reads the parsed entity's error bean instead of raw JSON. params stays null and no
     * subscriber is attached. It is used when the server answered but isSuccess() was false.
     */
    protected HttpError createHttpErrorInfo(String url, BaseEntity entity, boolean isShowError) {
        BaseEntity.ErrorBean error = entity.getError();
        if (error != null) {
            int type = error.getType();
            String title = error.getTitle();
            String msg = error.getMessage();
            int code = error.getCode();

            return transformHttpError(url, null, new HttpErrorInfo.Builder().code(code).type(type).title(title).msg(msg).params(null).build(), isShowError);
        }

        return new HttpError(url);
    }

    protected HttpError transformHttpError(String url, WeakReference<Subscriber> subscriber, HttpErrorInfo httpErrorInfo, boolean isShowError) {
        // Copies every field of the info into a new HttpError and returns it at once. The report
        // to the proxy is posted to the main thread and runs later, so the caller does not wait
        // for it.
        LogUtil.e(true, "Api Error url = {} Code = {} msg = {}", url, httpErrorInfo.getCode(), httpErrorInfo.getMsg());

        HttpError httpError = new HttpError(url);
        httpError.setStatusCode(httpErrorInfo.getStatusCode());
        httpError.setCode(httpErrorInfo.getCode());
        httpError.setMessage(httpErrorInfo.getMsg());
        httpError.setParams(httpErrorInfo.getParams());
        httpError.setTitle(httpErrorInfo.getTitle());
        httpError.setType(httpErrorInfo.getType());
        httpError.setSubscriber(subscriber);

        AppTools.getAppExecutors().mainThread().execute(() -> {
            // A 401 status goes to onAuthFail only when the body parses to an ErrorMsgEntity whose
            // code is 13. Any other 401 body, or one whose parsing throws, is caught and handled
            // like an ordinary error.
            if (httpErrorInfo.getStatusCode() == 401) {
                ErrorMsg errorMsg = null;
                try {
                    String errorBody = httpErrorInfo.getBody();
                    ErrorMsgEntity errorMsgEntity = mGson.fromJson(errorBody, ErrorMsgEntity.class);
                    if (errorMsgEntity.getCode() == 13) {
                        errorMsg = new ErrorMsg();
                        errorMsg.setCode(errorMsgEntity.getCode());
                        errorMsg.setType(errorMsgEntity.getType());
                        errorMsg.setMessage(errorMsgEntity.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (errorMsg != null) {
                    mHttpErrorProcessProxy.onAuthFail(errorMsg);
                } else if (isShowError) {
                    mHttpErrorProcessProxy.onError(httpError);
                }
            } else if (httpErrorInfo.getCode() >= 10000 && httpErrorInfo.getCode() <= 10002) {
                mHttpErrorProcessProxy.onAuthFail(null);
            } else if (isShowError) {
                mHttpErrorProcessProxy.onError(httpError);
            }
        });
        return httpError;
    }

    /**
     * Same request with no body params.
     */
    protected <T extends BaseEntity> Single<T> getGsonResponseEntity(String method, Class<T> entityClass, int httpMethod, boolean isShowError) {
        return getGsonResponseEntity(method, null, entityClass, httpMethod, isShowError);
    }

    protected <T extends BaseEntity> Single<T> getGsonResponseEntity(String method, Map<String, String> bodyParams, Class<T> entityClass, int httpMethod, boolean isShowError) {
        // Single.create runs this block on each subscription, so subscribing twice sends the
        // request twice.
        return Single.create(singleSubscriber -> {
            String url = creatorUrl(method);
            GsonResponse<T> gsonResponse = new GsonResponse<T>(mContext, entityClass, mGson) {
                @Override
                public void onSuccess(T response) {
                    super.onSuccess(response);
                    LogUtil.d("response = {}", response);
                    // A parsed reply with isSuccess() false becomes an error built from its error
                    // bean rather than a success.
                    if (response.isSuccess()) {
                        singleSubscriber.onSuccess(response);
                    } else {
                        singleSubscriber.onError(new BaseApiException(createHttpErrorInfo(url, response, isShowError)));
                    }
                }

                @Override
                public void onError(HttpErrorInfo error) {
                    super.onError(error);
                    // Transport or parse failures pass the HttpErrorInfo, with its status code and
                    // body, to transformHttpError.
                    singleSubscriber.onError(new BaseApiException(transformHttpError(url, null, error, isShowError)));
                }
            };

            Request.Builder builder = createRequestBuilder().url(url).response(gsonResponse);
            if (bodyParams != null) {
                builder.params(bodyParams);
            }
            // Any httpMethod other than HttpMethod.GET, including an unknown value, sends a POST.
            if (httpMethod == HttpMethod.GET) {
                builder.get();
            } else {
                builder.post();
            }
            builder
                    .build().startInQueue(createThreadConfigure());
        });
    }

    /**
     * Serializes bodyParams to JSON, encrypts it with CryptoUtils.encryptToServer and parses the
     * result back into a map. sendXHttpRequest then sends that map and expects an
     * EncryptResponseEntity. defer repeats the encryption for each subscription.
     */
    protected <T> Single<T> sendEncryptXHttpRequest(String method, Map<String, Object> bodyParams, Class<T> entityClass, int httpMethod, boolean isShowError) {
        return Single.defer(() -> {
            Map<String, Object> encryptParams = new HashMap<>();
            encryptParams = (Map<String, Object>) mGson.fromJson(CryptoUtils.encryptToServer(mGson.toJson(bodyParams)), mapType);
            return sendXHttpRequest(method, encryptParams, EncryptResponseEntity.class, httpMethod, isShowError);
        }).map((encryptResponse) -> {
            // Passing Void.class skips decryption, and the Single emits null, which RxJava 1
            // permits.
            if (entityClass.equals(Void.class)) {
                return null;
            } else {
                // getData() is turned back into JSON text first, because decryptFromJson takes a
                // JSON string. The decrypted text is then parsed as entityClass.
                String res = CryptoUtils.decryptFromJson(mGson.toJson(encryptResponse.getData()));
                LogUtil.d("http decrypt result: = {}", res);
                return mGson.fromJson(res, entityClass);
            }
        });
    }

    /**
     * Same encryption path. The reply only has to be a successful BaseEntity; its content is
     * dropped and the Single emits null.
     */
    protected Single<Void> sendEncryptXHttpRequest(String method, Map<String, Object> bodyParams, int httpMethod, boolean isShowError) {
        return Single.defer(() -> {
            Map<String, Object> encryptParams = new HashMap<>();
            encryptParams = (Map<String, Object>) mGson.fromJson(CryptoUtils.encryptToServer(mGson.toJson(bodyParams)), mapType);
            return sendXHttpRequest(method, encryptParams, BaseEntity.class, httpMethod, isShowError);
        }).map(new Func1<BaseEntity, Void>() {
            @Override
            public Void call(BaseEntity baseEntity) {
                return null;
            }
        });
    }

    protected Single<BaseEntity> sendXHttpRequest(String method, Map<String, Object> bodyParams, int httpMethod, boolean isShowError) {
        return sendXHttpRequest(method, bodyParams, BaseEntity.class, httpMethod, isShowError);
    }

    /**
     * Body-only form, with urlParams null.
     */
    protected <T extends BaseEntity> Single<T> sendXHttpRequest(String method, Map<String, Object> bodyParams, Class<T> entityClass, int httpMethod, boolean isShowError) {
        return sendXHttpRequest(method, null, bodyParams, entityClass, httpMethod, isShowError);
    }

    /**
     * Like getGsonResponseEntity, but it uses the xHttp request kinds and keeps URL and body maps
     * apart.
     */
    protected <T extends BaseEntity> Single<T> sendXHttpRequest(String method, Map<String, String> urlParams, Map<String, Object> bodyParams, Class<T> entityClass, int httpMethod, boolean isShowError) {
        return Single.create(singleSubscriber -> {
            String url = creatorUrl(method);
            GsonResponse<T> gsonResponse = new GsonResponse<T>(mContext, entityClass, mGson) {
                @Override
                public void onSuccess(T response) {
                    super.onSuccess(response);
                    if (response.isSuccess()) {
                        singleSubscriber.onSuccess(response);
                    } else {
                        singleSubscriber.onError(new BaseApiException(createHttpErrorInfo(url, response, isShowError)));
                    }
                }

                @Override
                public void onError(HttpErrorInfo error) {
                    super.onError(error);
                    if (singleSubscriber != null) {
                        singleSubscriber.onError(new BaseApiException(transformHttpError(url, null, error, isShowError)));
                    }
                }
            };

            Request.Builder builder = createRequestBuilder().url(url).response(gsonResponse);
            // For GET, every body value is flattened with String.valueOf into the query map, and a
            // null value becomes the text null. urlParams are merged over it, so a key present in
            // both keeps the urlParams value. Example: body {page=2} plus url {page=3} sends
            // page=3.
            if (httpMethod == HttpMethod.GET) {
                builder.xHttpGet();
                Map<String, String> realParams = new HashMap<>();
                if (bodyParams != null) {
                    Set<Map.Entry<String, Object>> entrySet = bodyParams.entrySet();

                    for (Map.Entry<String, Object> entry : entrySet) {
                        realParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }

                if (urlParams != null) {
                    realParams.putAll(urlParams);
                }
                builder.params(realParams);
            } else {
                // For POST, the body map is sent as JSON twice: as the raw request body and under
                // the _body param. urlParams sit beside _body, and a urlParams key named _body
                // would replace it.
                builder.xHttpPost();

                Map<String, String> realParams = new HashMap<>();
                if (bodyParams != null) {
                    String bodyParamsJson = mGson.toJson(bodyParams);
                    realParams.put("_body", bodyParamsJson);
                    builder.requestBody(bodyParamsJson);
                }
                if (urlParams != null) {
                    realParams.putAll(urlParams);
                }
                builder.params(realParams);
            }
            builder
                    .build()
                    .startInQueue(createThreadConfigure());
        });
    }

    /**
     * Integer constants for the httpMethod arguments above.
     */
    public interface HttpMethod {
        int GET = 1;
        int POST = 2;
    }

}
