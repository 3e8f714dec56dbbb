/*
 * Fetches the logic setting config and spreads the result around. It stores a non-empty red-hit
 * list in MeConstant and saves the whole entity as JSON under "key_setting_data" in user
 * preferences. It then refreshes the service and more item lists and hands the entity to the view.
 * setView must be called before a response arrives, because onNext calls mView without checking
 * it.
 */
package com.ixvirio.app.zypd.presenter;

import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.ixvirio.app.common.presenter.HasView;
import com.ixvirio.app.zypd.constant.MeConstant;
import com.ixvirio.app.zypd.repository.MixerRepository;
import com.ixvirio.app.zypd.repository.api.MixerApi;
import com.ixvirio.app.zypd.repository.datasource.MixerRemoteDataSource;
import com.ixvirio.app.zypd.repository.entity.GetLogicSettingConfigEntity;
import com.ixvirio.app.zypd.view.MixerView;

public class MixerPresenter implements HasView<MixerView> {
    private MixerRepository mixerRepository;
    private MixerView mView;

    public MixerPresenter() {
        this.mixerRepository = new MixerRepository(new MixerRemoteDataSource(new MixerApi()));
    }

    @Override
    public void setView(MixerView view) {
        mView = view;
    }

    public void getLogicSettingConfig() {
        mixerRepository.getLogicSettingConfig(new DefaultSubscriber<GetLogicSettingConfigEntity>() {

            @Override
            public void onNext(GetLogicSettingConfigEntity getLogicSettingConfigEntity) {
                super.onNext(getLogicSettingConfigEntity);
                if (getLogicSettingConfigEntity != null && getLogicSettingConfigEntity.red_hit_list != null) {
                    // An empty list leaves the earlier MeConstant.serviceRedHitList in place; only
                    // a non-empty list replaces it.
                    if (getLogicSettingConfigEntity.red_hit_list.size() > 0) {
                        MeConstant.serviceRedHitList = getLogicSettingConfigEntity.red_hit_list;
                    }
                }
                //保存返回结果
                SPTools.getUserSP().put("key_setting_data", AppTools.getGson().toJson(getLogicSettingConfigEntity));
                // Both item lists are rebuilt from the same entity that was just saved.
                MeConstant.updateServiceItems(getLogicSettingConfigEntity);
                MeConstant.updateMoreItems(getLogicSettingConfigEntity);
                // The view is told last, after the shared lists in MeConstant are already updated.
                mView.getLogicSettingConfigShow(getLogicSettingConfigEntity);
            }
        });
    }
}
