/*
 * Opens a customer-service chat in WeChat through its open SDK. The app id comes from the manifest
 * metadata, while the company id and chat URL are read from app preferences. When the supported
 * API level is below the required value, or the package is not installed, the same "not installed"
 * toast is shown and nothing is sent.
 */
package com.ixvirio.app.zypd.util;

import android.content.pm.PackageManager;

import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.MetaDataUtils;
import com.dorrotro.lib.utils.Utils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信客服相关
 */
public class WxCustom {
    /**
     * 跳转微信
     */
    public static void jumpToWxCustom() {
        String appId = MetaDataUtils.getMetaDataInApp("WECHAT_APPID");
        IWXAPI api = WXAPIFactory.createWXAPI(AppUtils.currentActivity(), appId);
        //先判断微信客户端是否支持
        if (api.getWXAppSupportAPI() < 671090490) {
            TipsToastTools.showToast("未检测到微信客户端，请安装后重试");
            return;
        } else {
            try {
                // Throws NameNotFoundException when the package is absent; the catch shows the
                // same toast as the version check.
                Utils.getApp().getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = SPTools.getAppSP().getString("wx_company_id");//企业ID
                req.url = SPTools.getAppSP().getString("wx_customer_url");
                api.sendReq(req);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                TipsToastTools.showToast("未检测到微信客户端，请安装后重试");
            }
        }
    }
}
