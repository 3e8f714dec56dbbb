/*
 * Fetches a photo upload token. getToken sends a GET to the URL built for the given method and
 * emits the reply's data field parsed as PhotoTokenEntity. A null reply, or one failing isSuccess,
 * gives a BaseApiException with no details. Transport errors go through transformHttpError, which
 * also reports them to the error proxy.
 */
package com.ixvirio.app.data.net;

import android.content.Context;

import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.data.entity.account.PhotoTokenEntity;
import com.ixvirio.app.data.exception.BaseApiException;
import com.ixvirio.app.net.http.base.ConstructParamsProcessor;
import com.ixvirio.app.net.http.base.HttpErrorInfo;
import com.ixvirio.app.net.http.base.response.JsonObjectResponse;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * GetUploadToken 接口
 */
public class GetUploadTokenApi extends XHttpServerBaseApi {
    @Inject
    public GetUploadTokenApi(Context context, XHttpParamsProcessor constructParamsProcessor, HttpErrorProcessProxy httpErrorProcessProxy) {
        super(context, constructParamsProcessor, httpErrorProcessProxy);
    }

    /**
     * Uses the processor injected through the constructor.
     */
    public Observable<PhotoTokenEntity> getToken(String method) {
        return getToken(method, mConstructParamsProcessor);
    }

    public Observable<PhotoTokenEntity> getToken(String method, ConstructParamsProcessor constructParamsProcessor) {
        return Observable.create((Observable.OnSubscribe<PhotoTokenEntity>) subscriber -> {
            String url = creatorUrl(method);
            JsonObjectResponse getTokenResponse = new JsonObjectResponse(mContext) {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    if (response != null) {
                        if (isSuccess(response)) {
                            // data is read as a string and parsed again, so an object-valued data
                            // field is handled through its JSON text.
                            PhotoTokenEntity it = mGson.fromJson(response.optString("data"), PhotoTokenEntity.class);
                            subscriber.onNext(it);
                        } else {
                            subscriber.onError(new BaseApiException());
                        }
                    } else {
                        subscriber.onError(new BaseApiException());
                    }
                }

                @Override
                public void onError(HttpErrorInfo error) {
                    super.onError(error);
                    LogUtil.e("upload_token: {}", error.getMsg());
                    // The subscriber is held weakly, so the HttpError can refer to it without
                    // keeping it reachable.
                    subscriber.onError(new BaseApiException(transformHttpError(url, new WeakReference<Subscriber>(subscriber), error)));
                }
            };
            // con() is set again after createRequestBuilder, so the processor passed in replaces
            // the default one for this request only.
            createRequestBuilder()
                    .url(url)
                    .con(constructParamsProcessor)
                    .get()
                    .response(getTokenResponse)
                    .build()
                    .startInQueue(createThreadConfigure());
        });
    }
}
