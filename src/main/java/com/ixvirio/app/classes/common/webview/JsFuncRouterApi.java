/*
 * Bridge handler for "funcRouter" that decodes a routerUrl from JSON params with Gson and starts
 * the matching route through Router, after confirming the context is a live activity. URLs
 * containing "userInfoAlert" take a separate branch that reads the uid query parameter instead of
 * routing.
 */
package com.ixvirio.app.classes.common.webview;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.google.gson.JsonParseException;

public class JsFuncRouterApi extends BaseJsBridgeApi {
    @Override
    public String apiName() {
        return "funcRouter";
    }

    @Override
    public boolean isInternal() {
        return true;
    }

    @Override
    public boolean action(Context context, String module, JsBridgeCallback jsbridgeCallback, SparseArray<Object> extras) {
        super.action(context, module, jsbridgeCallback, extras);

        if (!(context instanceof BaseCompatActivity)) return false;
        final BaseCompatActivity baseCompatActivity = (BaseCompatActivity) context;
        if (baseCompatActivity.isFinishing()) return false;

        if (!StringUtils.isEmpty(params)) {
            // params must be JSON with a non-null routerUrl; otherwise the call returns false.
            JsFuncRouter jsFuncRouter;
            try {
                jsFuncRouter = AppTools.getGson().fromJson(params, JsFuncRouter.class);
            } catch (JsonParseException e) {
                return false;
            }
            if (jsFuncRouter == null || jsFuncRouter.routerUrl == null) return false;
            String routerUrl = jsFuncRouter.routerUrl;
            LogUtil.d("api routerUrl:{}",routerUrl);
            // A plain substring test, so the marker anywhere in the URL, including its query,
            // selects this branch.
            if (routerUrl.contains("userInfoAlert")){
                Uri uri = Uri.parse(routerUrl);
                String uid = uri.getQueryParameter("uid");
            }else {
                try {
                    // Routing errors are caught and printed, and the method still returns true.
                    Router.createStationWithUri(routerUrl).start(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Empty params skip parsing and routing and still report handled.
        return true;
    }

    /**
     * Gson target; only routerUrl is read, and other keys in the JSON are ignored.
     */
    static class JsFuncRouter {
        public String routerUrl;
    }
}
