/*
 * Groups three endpoints under one BaseApi subclass: a logic-setting config read, invite-code
 * submission and an address list. Their paths sit under the mixer, activity and trade service
 * prefixes. Each method builds its URL with createUrl and returns the executor's Observable typed
 * to the response class.
 */
package com.ixvirio.app.zypd.repository.api;

import com.dorrotro.common.framwork.BaseApi;
import com.ixvirio.app.zypd.repository.entity.AddressListEntity;
import com.ixvirio.app.zypd.repository.entity.GetLogicSettingConfigEntity;

import java.util.HashMap;

import rx.Observable;

/**
 * mixer网关服务相关接口
 */
public class MixerApi extends BaseApi {

    private static String API_V1_CONF_GET_LOGIC_SETTING_CONFIG = "/zypd_mixer/v1/conf/get_logic_setting_config";//获取逻辑设置配置
    private static String API_V1_SUBMIT_INVITE = "/zypd_activity/v1/invite/submit";//提交邀请码
    private static String API_V1_ADDRESS_LIST = "/zypd_trade/v1/address/list";//收货地址列表

    @Override
    protected String createUrl(String api) {
        return httpExecutor.getServerAddress() + api;
    }

    //获取逻辑设置配置
    public Observable<GetLogicSettingConfigEntity> getLogicSettingConfig() {
        String url = createUrl(API_V1_CONF_GET_LOGIC_SETTING_CONFIG);
        return httpExecutor.getWithObservable(url, null, GetLogicSettingConfigEntity.class, false, false);
    }

    //提交邀请码
    public Observable<String> submitInvite(String code) {
        String url = createUrl(API_V1_SUBMIT_INVITE);

        HashMap<String, Object> body = new HashMap<>();
        // The code is sent as given under the single key code. Null or blank values are not
        // filtered here.
        body.put("code", code);

        return httpExecutor.postWithObservable(url, body, String.class, false, false);
    }

    //收货地址列表
    public Observable<AddressListEntity> getAddressList() {
        String url = createUrl(API_V1_ADDRESS_LIST);
        // Posts with a null body rather than an empty map, the same null that the GET calls pass
        // for their parameters.
        return httpExecutor.postWithObservable(url, null, AddressListEntity.class, false, false);
    }
}
