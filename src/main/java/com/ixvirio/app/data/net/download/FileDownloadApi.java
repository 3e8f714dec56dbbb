/*
 * Downloads a file over HTTP GET into a given directory and exposes the transfer as an RxJava
 * Observable of DownloadResultEntity. Nothing starts until the Observable is subscribed. Each
 * subscription then creates the directory if needed and names the local file after the last URL
 * segment. It queues a request whose FileResponse callbacks pass progress, the finished file or a
 * wrapped error to the subscriber. A single entity object is changed and emitted again for every
 * event, so subscribers always receive the same instance, and an optional token travels as a
 * cookie header.
 */
package com.ixvirio.app.data.net.download;

import android.content.Context;

import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.data.entity.DownloadResultEntity;
import com.ixvirio.app.data.exception.BaseApiException;
import com.ixvirio.app.data.net.BaseApi;
import com.ixvirio.app.data.net.HttpErrorProcessProxy;
import com.ixvirio.app.data.net.XeaHttpParamsProcessor;
import com.ixvirio.app.net.http.base.HttpErrorInfo;
import com.ixvirio.app.net.http.base.response.FileResponse;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class FileDownloadApi extends BaseApi {

    @Inject
    public FileDownloadApi(Context context, XeaHttpParamsProcessor xeaHttpParamsProcessor, HttpErrorProcessProxy httpErrorProcessProxy) {
        super(context, xeaHttpParamsProcessor, httpErrorProcessProxy);
    }

    /**
     * Overload without a token, so the request carries no cookie header.
     */
    public Observable<DownloadResultEntity> download(String url, final String path) {
        return download(url, path, null);
    }

    public Observable<DownloadResultEntity> download(final String url, final String path, final String token) {
        return Observable.create(new Observable.OnSubscribe<DownloadResultEntity>() {
            @Override
            public void call(final Subscriber<? super DownloadResultEntity> subscriber) {

                // mkdir creates only the last level; when it fails, mkdirs is tried so that
                // missing parent directories are created too.
                final File file = new File(path);
                if (!file.exists() && !file.mkdir()) {
                    file.mkdirs();
                }
                String[] strings = url.split("/");
                final String fileName = strings[strings.length - 1];
                final DownloadResultEntity resultEntity = new DownloadResultEntity();
                FileResponse fileResponse = new FileResponse(mContext, path, fileName) {

                    @Override
                    public void onSuccess(File response) {
                        // The finished file is set on the entity that also carried progress, that
                        // entity is emitted once more, and then the stream completes.
                        super.onSuccess(response);
                        resultEntity.setResultFile(response);
                        subscriber.onNext(resultEntity);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void downloadInProgress(float progress, long downloadSize, long total) {
                        super.downloadInProgress(progress, downloadSize, total);
                        // The progress fraction is scaled and truncated to a whole percent, e.g.
                        // 0.374 gives 37, so only callbacks that land on a multiple of ten, such
                        // as 0, 10 or 100, emit an event.
                        int percent = (int) (progress * 100);
                        if (percent % 10 == 0){
                            resultEntity.setTotalSize(total);
                            resultEntity.setDownloadSize(downloadSize);
                            resultEntity.setPercent(percent);
                            subscriber.onNext(resultEntity);
                        }
                    }

                    @Override
                    public void onError(HttpErrorInfo error) {
                        super.onError(error);
                        // The error goes through BaseApi.transformHttpError with the URL and a
                        // weak reference to the subscriber, then is wrapped in BaseApiException,
                        // which ends the stream.
                        subscriber.onError(new BaseApiException(transformHttpError(url, new WeakReference<Subscriber>(subscriber), error)));
                    }
                };

                Map<String, String> headers = new HashMap<>();
                // A non-empty token is sent in a Cookie header; otherwise the header map stays
                // empty.
                if (!StringUtils.isEmpty(token)){
                    headers.put("Cookie","qiniuToken="+token);
                }
                // The request comes from the base class builder and is handed to startInQueue with
                // the base configuration; results return only through the FileResponse callbacks
                // above.
                createRequestBuilder()
                        .url(url)
                        .get()
                        .response(fileResponse)
                        .headers(headers)
                        .build()
                        .startInQueue(createConfigure());
            }
        });
    }

    /**
     * Returns null, because download uses the caller's full URL directly and never builds one from
     * an api name.
     */
    @Override
    protected String creatorUrl(String api) {
        return null;
    }
}
