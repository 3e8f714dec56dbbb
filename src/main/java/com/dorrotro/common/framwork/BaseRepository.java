package com.dorrotro.common.framwork;

import com.dorrotro.lib.log.LogUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述：Repository 基类
 * <p>
 * Subscriptions handed to addSubscription are unsubscribed in onDestroy, so requests still running
 * when the presenter's view goes away no longer reach it. Subclasses keep their data source in a
 * typed field of their own; the constructors only state which kind of source a repository wraps.
 */
public abstract class BaseRepository implements IRepository {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected BaseRepository(BaseRemoteDatasource remoteDatasource) {
    }

    protected BaseRepository(BaseLocalDatasource localDatasource) {
    }

    /**
     * After onDestroy a CompositeSubscription unsubscribes anything added at once.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d("onDestroy:{}", getClass().getSimpleName());
        subscriptions.unsubscribe();
    }
}
