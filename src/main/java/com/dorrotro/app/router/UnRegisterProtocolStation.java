/*
 * Station for uris with no registered target, produced by ThirdStationHandler. The browser paths,
 * and any other path with a "url" parameter, get an ACTION_VIEW intent on that url in a new task;
 * a non-browser path without a url falls back to the account station's intent. CREATOR rebuilds a
 * station from a Parcel.
 */
package com.dorrotro.app.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.common.router.Router;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.router.uriparam.UriParamsParser;
import com.dorrotro.lib.utils.StringUtils;

class UnRegisterProtocolStation extends BaseStation {

    public static final String OUTER_BROWSER = "zypd.event.browser";

    public static final String PATH_BROWSER = "/router/browser";

    /**
     * Android needs this static CREATOR to restore the station from a Parcel; each one is a fresh
     * instance filled by setDataFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<UnRegisterProtocolStation>() {
        @Override
        public UnRegisterProtocolStation createFromParcel(Parcel in) {
            UnRegisterProtocolStation protocolStation = new UnRegisterProtocolStation();
            protocolStation.setDataFromParcel(in);
            return protocolStation;
        }

        @Override
        public UnRegisterProtocolStation[] newArray(int size) {
            return new UnRegisterProtocolStation[size];
        }
    };

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent();
        String path = getPath();
        UriParamsParser uriParamsParser = getUriParamsParser();
        // OUTER_BROWSER has no leading slash, so both forms of the path are matched separately.
        if (OUTER_BROWSER.equals(path) || PATH_BROWSER.equals(path)) {
            try {
                String url = uriParamsParser.optString("url", "");
                // If reading or parsing the url fails, the error is only printed and the intent
                // still gets its action and flags, without data.
                intent.setData(Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.setAction("android.intent.action.VIEW");
            // setFlags replaces any earlier flags; FLAG_ACTIVITY_NEW_TASK lets the intent start
            // from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            String openUri = uriParamsParser.optString("url", "");

            if (!StringUtils.isEmpty(openUri)) {
                intent.setData(Uri.parse(openUri));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // With no url, the empty intent is dropped and the account station's own intent is
                // returned.
                intent = Router.Account.createAccountStation().createIntent(context);
            }
        }

        return intent;
    }

    @Override
    protected boolean startJump(Object startTarget, int type, Bundle options) {
        LogUtil.d("startJump context = {} requestCode = {}", startTarget, type);
        return super.startJump(startTarget, type, options);
    }
}
