/*
 * Answers event/getAccount with the logged-in account as JSON, its signature secret and access
 * token blanked, or with a "not login" error; it returns false when the context is not a live
 * BaseCompatActivity.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.account.Account;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;

/**
 * 获取账号信息
 * */
public class JsGetAccountApi extends BaseJsBridgeApi {

    @Override
    public String apiName()
    {
        return "event/getAccount";
    }

    @Override
    public boolean isInternal() {
        return true;
    }

    @Override
    public boolean action(Context context, String uri, JsBridgeCallback jsCallback, SparseArray<Object> transParams)
    {
        super.action(context, uri, jsCallback, transParams);
        LogUtil.d("karma action:js调用获取账号 ");
        if (!(context instanceof BaseCompatActivity) || ((BaseCompatActivity) context).isFinishing()) {
            return false;
        }

        if(AccountManager.isLogin()) {
            //获取账号信息，去掉signature_secret和access_token
            String json = AppTools.getGson().toJson(AccountManager.getAccount());
            // The Gson round trip builds a separate Account, so blanking the fields below changes
            // only the copy sent to JS, not the one AccountManager holds.
            Account account = AppTools.getGson().fromJson(json, Account.class);
            account.setSigSecret("");
            account.setAccessToken("");
            // The account JSON is placed as a string value under "data", not as a nested object.
            jsCallback.onResult(createCallbackData(createSuccessJson(AppTools.getGson().toJson(account))));
        }else {
            jsCallback.onResult(createCallbackData(createErrorJson("not login")));
        }

        return true;
    }
}
