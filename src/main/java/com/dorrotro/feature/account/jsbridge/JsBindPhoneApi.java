/*
 * Handles the JS bridge call "event/bindPhone". Called from a BaseCompatActivity that is not
 * finishing, it opens the account phone screen in bind mode and reports success when the account
 * has no phone; otherwise it reports an error. For other contexts, or a finishing activity, it
 * returns false and never calls the callback.
 */
package com.dorrotro.feature.account.jsbridge;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.router.Router;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.utils.StringUtils;

public class JsBindPhoneApi extends BaseJsBridgeApi {
    @Override
    public boolean action(Context context, String params, JsBridgeCallback callback, SparseArray<Object> objects) {
        super.action(context, params, callback, objects);
        // Only this activity type can start the screen; any other Context falls through to false.
        if (context instanceof BaseCompatActivity) {
            if (((BaseCompatActivity) context).isFinishing()) {
                return false;
            }
            if (StringUtils.isEmpty(AccountManager.getAccount().getPhone())) {
                Bundle bundle = new Bundle();
                bundle.putInt(AccountConstant.PHONE_STATUS, AccountConstant.BIND_PHONE_STATUS);
                // The bundle carries BIND_PHONE_STATUS while the verify type passed is
                // VERIFY_TYPE_CHANGE.
                Router.Account.createAccountStation().setAction(AccountConstant.PHONE).setVerifyType(AccountConstant.VERIFY_TYPE_CHANGE).setArgs(bundle).start(context);
                // Success is reported as soon as the screen is started, not when binding
                // completes.
                callback.onResult(createCallbackData(createSuccessJson()));
            } else {
                callback.onResult(createCallbackData(createErrorJson("already bind phone")));
            }
            return true;
        }

        return false;
    }

    @Override
    public String apiName() {
        return "event/bindPhone";
    }

    @Override
    public boolean isInternal() {
        return true;
    }
}
