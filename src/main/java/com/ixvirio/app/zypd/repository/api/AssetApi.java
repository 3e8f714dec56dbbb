/*
 * Reads the user's asset summary and the list of score goods from the asset service. Both methods
 * build the URL through createUrl and issue a GET with null parameters, parsing the reply into the
 * given entity class.
 */
package com.ixvirio.app.zypd.repository.api;

import com.dorrotro.common.framwork.BaseApi;
import com.ixvirio.app.zypd.repository.entity.ScoreListEntity;
import com.ixvirio.app.zypd.repository.entity.UserAssetGetEntity;

import rx.Observable;

public class AssetApi extends BaseApi {
    private static final String API_V1_ASSET_GET = "/zypd_asset/v1/assets/get";//资产情况
    private static final String API_V1_ASSET_ALL_GOODS = "/zypd_asset/v1/score_sku/all_goods";//可兑换积分列表

    @Override
    protected String createUrl(String api) {
        // Joins the executor's server address and the path unchanged, with no separator added
        // between them.
        return httpExecutor.getServerAddress() + api;
    }

    //可兑换积分列表
    public Observable<ScoreListEntity> getPayScoreList() {
        String url = createUrl(API_V1_ASSET_ALL_GOODS);
        return httpExecutor.getWithObservable(url, null, ScoreListEntity.class, false, true);
    }

    //资产情况
    public Observable<UserAssetGetEntity> getUserAsset() {
        String url = createUrl(API_V1_ASSET_GET);
        return httpExecutor.getWithObservable(url, null, UserAssetGetEntity.class, false, true);
    }
}
