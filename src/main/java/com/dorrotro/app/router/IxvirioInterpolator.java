/*
 * Hooks into the start of every router station: a NativeGameStation is first filled with the build
 * flavor as channel, the time adjustment, the account's access token, signing secret and uid, the
 * app version, the "gameURL" server address and the application id, with the launcher category as
 * intent action.
 */
package com.dorrotro.app.router;

import android.content.Intent;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.router.BaseStation;
import com.dorrotro.common.router.game.NativeGameStation;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.lib.router.StationInterpolator;
import com.dorrotro.lib.utils.AppUtils;

public class IxvirioInterpolator implements StationInterpolator<BaseStation> {
    @Override
    public boolean start(Object startTarget, BaseStation station, int requestCode) {

        if (station instanceof NativeGameStation) {
            ((NativeGameStation) station)
                    .setChannel(AppTools.getFlavor())
                    .setAdjustTs(TimeTools.getAdjustSeconds())
                    .setToken(AccountManager.getAccount().getAccessToken())
                    .setSecret(AccountManager.getAccount().getSigSecret())
                    .setVersion(AppUtils.getAppVersionName())
                    .setUid(AccountManager.getAccount().getUid())
                    .setServerUrl(AppTools.getNetExecutors().getHttpExecutor().getServerAddress("gameURL"))
                    .setFrom(AppTools.getApplicationId())
                    .setIntentAction(Intent.CATEGORY_LAUNCHER);
        }

        // False is returned for every station, whether or not it was filled in above.
        return false;
    }
}
