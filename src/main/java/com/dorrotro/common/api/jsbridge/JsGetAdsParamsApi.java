/*
 * Answers utils/ads/params for a logged-in user with a map of screen and device fields collected
 * from ScreenUtils and AppTools.getAppInfo, or with a "not login" error otherwise. The map is
 * turned into JSON by the shared Gson instance and sent back synchronously through jsCallback.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取广告网络参数
 * */
public class JsGetAdsParamsApi extends BaseJsBridgeApi {

    @Override
    public String apiName()
    {
        return "utils/ads/params";
    }

    @Override
    public boolean isInternal() {
        return true;
    }

    @Override
    public boolean action(Context context, String uri, JsBridgeCallback jsCallback, SparseArray<Object> transParams)
    {
        super.action(context, uri, jsCallback, transParams);
        if (!(context instanceof BaseCompatActivity) || ((BaseCompatActivity) context).isFinishing()) {
            return false;
        }

        if(AccountManager.isLogin()) {
            //获取广告参数
            jsCallback.onResult(createCallbackData(createSuccessJson(AppTools.getGson().toJson(buildAdReqCommParams()))));

        }else {
            jsCallback.onResult(createCallbackData(createErrorJson("not login")));
        }

        return true;
    }


    /**
     * Builds a flat string map: screen size, device id, device, OS version, ppi and mac are put in
     * on every call, while mnc, brand and Android id are put in only when non-empty.
     */
    private Map<String, String> buildAdReqCommParams() {
        Map<String, String> map = new HashMap<>();
        map.put("screen_width", String.valueOf(ScreenUtils.getScreenWidth()));
        map.put("screen_height", String.valueOf(ScreenUtils.getScreenHeight()));
        map.put("xea_imei", AppTools.getAppInfo().getDeviceId());
        map.put("xea_device", AppTools.getAppInfo().getDevice());
        map.put("xea_os_ver", AppTools.getAppInfo().getDeviceVersion());
        String mnc = AppTools.getAppInfo().getMnc();
        if (!TextUtils.isEmpty(mnc)) {
            map.put("mnc", mnc);
        }

        // ppi is the density dpi reported by the app info, turned into a string.
        map.put("ppi", String.valueOf(AppTools.getAppInfo().getDensityDpi()));
        String brand = AppTools.getAppInfo().getBrand();
        if (!TextUtils.isEmpty(brand)) {
            map.put("brand", brand);
        }

        String androidid = AppTools.getAppInfo().getAndroidId();
        if (!TextUtils.isEmpty(androidid)) {
            map.put("xea_android_id", androidid);
        }

        map.put("mac", AppTools.getAppInfo().getMac());
        return map;
    }
}
