/*
 * Forwards the two asset calls, the pay score list and the user's asset record, straight to the
 * AssetApi given at construction and returns its Observables unchanged; the same api is also
 * handed to the base class.
 */
package com.ixvirio.app.zypd.repository.datasource;

import com.dorrotro.common.framwork.BaseRemoteDatasource;
import com.ixvirio.app.zypd.repository.api.AssetApi;
import com.ixvirio.app.zypd.repository.entity.ScoreListEntity;
import com.ixvirio.app.zypd.repository.entity.UserAssetGetEntity;

import rx.Observable;

public class AssetRemoteDataSource extends BaseRemoteDatasource {

    private final AssetApi api;

    public AssetRemoteDataSource(AssetApi api) {
        super(api);
        this.api = api;
    }

    public Observable<ScoreListEntity> getPayScoreList() {
        return api.getPayScoreList();
    }

    public Observable<UserAssetGetEntity> getUserAsset() {
        return api.getUserAsset();
    }
}
