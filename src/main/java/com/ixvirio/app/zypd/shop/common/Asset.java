/*
 * Caches the user's asset record in a static field after a remote fetch and exposes its score,
 * which is 0 before any successful fetch. The callback gets the score only on success; on error
 * the subscriber's default handling runs and the cached record stays as it was.
 */
package com.ixvirio.app.zypd.shop.common;

import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.ixvirio.app.zypd.repository.AssetRepository;
import com.ixvirio.app.zypd.repository.api.AssetApi;
import com.ixvirio.app.zypd.repository.datasource.AssetRemoteDataSource;
import com.ixvirio.app.zypd.repository.entity.UserAssetGetEntity;

public class Asset {

    private static UserAssetGetEntity userAssetEntity;

    /**
     * Returns 0 rather than failing while no record has been loaded.
     */
    public static long getUserAssetScore() {
        return userAssetEntity == null ? 0L : userAssetEntity.getScore();
    }

    public static void fetchUserAssetRemote(AssetGetCallback callback) {
        AssetRepository mMixerRepository = new AssetRepository(new AssetRemoteDataSource(new AssetApi()));
        mMixerRepository.getUserAsset(new DefaultSubscriber<UserAssetGetEntity>() {
            @Override
            public void onNext(UserAssetGetEntity entity) {
                super.onNext(entity);
                // Stored first, so the callback's getUserAssetScore call reports the new score.
                userAssetEntity = entity;
                if(callback != null) {
                    callback.fetchSuccess(getUserAssetScore());
                }
            }

            @Override
            public void onError(Throwable e) {
                // No callback on failure, so the caller is left with the earlier score or 0.
                super.onError(e);
            }
        });
    }

    public interface AssetGetCallback {
        void fetchSuccess(long count);
    }
}
