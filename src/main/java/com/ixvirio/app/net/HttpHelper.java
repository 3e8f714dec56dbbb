/*
 * Sends this device's identity and environment to the base server, skipping the request when
 * nothing has changed since the last send. updateDeviceInfo builds a JSON snapshot and compares
 * its text with the copy cached under "device_info". It posts to "v2/config/update_device_info"
 * only on a difference or when forced. URLs are built from the "baseURL" server address.
 */
package com.ixvirio.app.net;

import android.content.Context;

import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.DeviceUtils;
import com.ixvirio.app.net.lib.http.BaseHttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper extends BaseHttpHelper {

    public HttpHelper(Context context) {
        super(context);
    }

    public HttpHelper(HttpResponse httpResponse) {
        super(httpResponse);
    }

    /**
     * Any exception while building or posting is printed and reported to httpResponse as error
     * code 0. That is the same code used for an unchanged, unforced call, so a caller cannot tell
     * the two cases apart by code alone.
     */
    public void updateDeviceInfo(boolean force) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", AppTools.getAppInfo().getUUID());
            jsonObject.put("os", "android");
            jsonObject.put("device", AppTools.getAppInfo().getDevice());
            jsonObject.put("device_ver", AppTools.getAppInfo().getDeviceVersion());
            jsonObject.put("app_ver", AppUtils.getAppVersionName());
            jsonObject.put("jb", DeviceUtils.isDeviceRooted());
            jsonObject.put("channel", AppTools.getFlavor());

            String newDeviceInfo = jsonObject.toString();
            String oldDeviceInfo = SPTools.getAppSP().getString("device_info", "");
            // The comparison is on the whole JSON string, so a change in any field, for example a
            // new app version, triggers a send. force=true sends even an identical snapshot.
            if (oldDeviceInfo.equals(newDeviceInfo) && !force) {
                if (httpResponse != null) {
                    httpResponse.onError(0);
                }
                return;
            }

            post("v2/config/update_device_info", jsonObject);
            // The cache is written right after post is called, so a later call with the same
            // snapshot is skipped unless forced.
            SPTools.getAppSP().put("device_info", newDeviceInfo);

        } catch (Exception e) {
            e.printStackTrace();
            if (httpResponse != null) {
                httpResponse.onError(0);
            }
        }
    }
    @Override
    public String urlConstructor(String path) {
        // Returns null for a null path. Otherwise the result is the "baseURL" address followed by
        // the path.
        String url = null;
        if(path != null){
            url = AppTools.getNetExecutors().getHttpExecutor().getServerAddress("baseURL") + path;
        }
        return url;
    }

    @Override
    public void netExecuteInBackground(JSONObject result) throws JSONException {

    }

    @Override
    public void netFinishedInForeground(JSONObject result) throws JSONException {

    }
}
