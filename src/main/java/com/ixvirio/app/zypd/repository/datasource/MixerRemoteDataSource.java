/*
 * Forwards three calls to the MixerApi given at construction and returns its Observables
 * unchanged: the logic setting configuration, submitting an invite code and the address list.
 * Nothing is cached or checked here, so the invite code reaches the api exactly as the caller
 * passes it.
 */
package com.ixvirio.app.zypd.repository.datasource;

import com.dorrotro.common.framwork.BaseRemoteDatasource;
import com.ixvirio.app.zypd.repository.api.MixerApi;
import com.ixvirio.app.zypd.repository.entity.AddressListEntity;
import com.ixvirio.app.zypd.repository.entity.GetLogicSettingConfigEntity;

import rx.Observable;

public class MixerRemoteDataSource extends BaseRemoteDatasource {

    private final MixerApi api;

    public MixerRemoteDataSource(MixerApi api) {
        super(api);
        this.api = api;
    }

    public Observable<GetLogicSettingConfigEntity> getLogicSettingConfig() {
        return api.getLogicSettingConfig();
    }

    public Observable<String> submitInvite(String code) {
        return api.submitInvite(code);
    }

    public Observable<AddressListEntity> getAddressList() {
        return api.getAddressList();
    }
}
