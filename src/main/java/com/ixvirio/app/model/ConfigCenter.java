/*
 * Refreshes the app's remote configuration and the AI chat tab switch, keeping both in the app's
 * shared preferences. getConfig starts two independent requests. The first sends the last saved
 * digest. If the reply says the config changed, it saves a set of URLs, limits and texts, the new
 * digest and the next update timestamp. The second parses a JSON reply for the tab flag, stores it
 * and posts an AIChatEvent so listeners can show or hide the tab.
 */
package com.ixvirio.app.model;

import android.content.Context;

import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.feature.account.repository.api.LoginApi;
import com.dorrotro.feature.account.repository.entity.news.ConfigCenterEntity;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.zypd.event.AIChatEvent;
import com.ixvirio.app.zypd.repository.api.AIApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCenter {
    /**
     * Static, so every getConfig call reuses the same API instances.
     */
    private static LoginApi loginApi = new LoginApi();
    private static AIApi aiApi = new AIApi();

    public static void getConfig(final Context context){

        // The digest saved by an earlier successful update is sent, defaulting to empty when none
        // has been stored yet.
        loginApi.getConfigCenter(SPTools.getAppSP().getString("digest","")).subscribe(new DefaultSubscriber<ConfigCenterEntity>(){

            @Override
            public void onNext(ConfigCenterEntity configCenterEntity) {
                super.onNext(configCenterEntity);
                // When nothing changed, no key is written, so the previously saved values, digest
                // included, stay in place.
                if (!configCenterEntity.isChanged()){
                    return;
                }
                LogUtil.d("getAgreementUrl:{} ====getPrivacyUrl:{}",configCenterEntity.getConf().getDatum().getAgreement(),configCenterEntity.getConf().getDatum().getPrivacy());
                SPTools.getAppSP().put("agreement",configCenterEntity.getConf().getDatum().getAgreement());
                SPTools.getAppSP().put("privacy",configCenterEntity.getConf().getDatum().getPrivacy());
                SPTools.getAppSP().put("privacy_child",configCenterEntity.getConf().getDatum().getChildPrivacy());
                SPTools.getAppSP().put("score_list_url",configCenterEntity.getConf().getDatum().getScoreListUrl());
                SPTools.getAppSP().put("recharge_agree",configCenterEntity.getConf().getDatum().getRechargeAgree());
                SPTools.getAppSP().put("wx_customer_url",configCenterEntity.getConf().getDatum().getWxCustomerUrl());
                SPTools.getAppSP().put("wx_company_id",configCenterEntity.getConf().getDatum().getWxCompanyId());
                SPTools.getAppSP().put("add_member_max_number",configCenterEntity.getConf().getDatum().getAddMemberMaxNumber());
                SPTools.getAppSP().put("trade_shopping_address",configCenterEntity.getConf().getDatum().getTradeShoppingAddress());
                SPTools.getAppSP().put("mine_shopping_address",configCenterEntity.getConf().getDatum().getShopAddress());
                SPTools.getAppSP().put("evaluate_tips",configCenterEntity.getConf().getDatum().getEvaluateTips());
                // The digest comes from getConf(), not getDatum(). Saving it here is what the next
                // getConfig call sends back.
                SPTools.getAppSP().put("digest",configCenterEntity.getConf().getDigest());
                SPTools.getAppSP().put("website",configCenterEntity.getConf().getDatum().getWebsite());
                SPTools.getAppSP().put("next_update_ts",configCenterEntity.getNextUpdateTs());
            }
        });

        // Runs alongside the config request with no ordering between them, so either reply may be
        // handled first.
        aiApi.getAITabShow().subscribe(new DefaultSubscriber<String>(){
            @Override
            public void onNext(String s) {
                super.onNext(s);
                try {
                    JSONObject object=new JSONObject(s);
                    // optBoolean yields false when "is_close" is absent or not a boolean, so a
                    // reply without the field stores false.
                    boolean islock= object.optBoolean("is_close");
                    SPTools.getAppSP().put("is_close_ai_chat",islock);
                    // Listeners receive the same is_close value that was just saved, so the event
                    // and the stored preference agree.
                    EventBus.postMain(AIChatEvent.class).showAiChatTab(islock);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
