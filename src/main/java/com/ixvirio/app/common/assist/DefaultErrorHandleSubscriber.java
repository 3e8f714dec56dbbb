package com.ixvirio.app.common.assist;

import com.dorrotro.lib.log.LogUtil;

import rx.Subscriber;

/**
 * Subscriber that handles errors by default: an error is logged instead of reaching RxJava's
 * OnErrorNotImplemented handler, which would crash the app. Subclasses only have to implement
 * onNext.
 */
public abstract class DefaultErrorHandleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("subscriber error: {}", e);
    }
}
