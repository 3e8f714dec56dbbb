/*
 * Builds request URLs for the launch-time custom endpoint by prefixing a path with the server
 * address registered under "launchCustomURL". Its getStartUpCustom and response hooks have empty
 * bodies.
 */
package com.ixvirio.app.net;

import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.net.lib.http.NewBaseHttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomStartUpHelper extends NewBaseHttpHelper {
    public CustomStartUpHelper(HttpResponse httpResponse) {
        super(httpResponse);
    }

    @Override
    public String urlConstructor(String path) {
        // A null path is returned unchanged as null. Any other path, such as "x", becomes the
        // launchCustomURL address followed by "x".
        String url = path;
        if(path != null){
            url = AppTools.getNetExecutors().getHttpExecutor().getServerAddress("launchCustomURL") + path;
            LogUtil.d(url);
        }
        return url;
    }

    public void getStartUpCustom(){

    }

    @Override
    public void netExecuteInBackground(JSONObject result) throws JSONException {

    }

    @Override
    public void netFinishedInForeground(JSONObject result) throws JSONException {

    }
}
