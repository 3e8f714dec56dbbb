/*
 * Forwards the pay-score list and user-asset requests to AssetRemoteDataSource, subscribes the
 * caller's Subscriber to each returned Observable and registers the Subscription with
 * BaseRepository.
 */
package com.ixvirio.app.zypd.repository;

import com.dorrotro.common.framwork.BaseRepository;
import com.ixvirio.app.zypd.repository.datasource.AssetRemoteDataSource;

import rx.Subscriber;

public class AssetRepository extends BaseRepository{
    /**
     * The same object is also given to the base class through super.
     */
    private final AssetRemoteDataSource mRemoteDataSource;

    public AssetRepository(AssetRemoteDataSource mRemoteDataSource) {
        super(mRemoteDataSource);
        this.mRemoteDataSource = mRemoteDataSource;
    }

    public void getPayScoreList(Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getPayScoreList().subscribe(subscriber));
    }

    public void getUserAsset(Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getUserAsset().subscribe(subscriber));
    }

}
