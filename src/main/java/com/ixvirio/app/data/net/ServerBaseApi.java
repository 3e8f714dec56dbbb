/*
 * Gives BaseApi a concrete URL rule. On each call it reads the server address stored under the
 * serverApiURL key from the app's HTTP executor and appends the method path.
 */
package com.ixvirio.app.data.net;

import android.content.Context;

import com.dorrotro.common.tools.AppTools;
import com.ixvirio.app.net.http.base.ConstructParamsProcessor;

public class ServerBaseApi extends BaseApi {
    public ServerBaseApi(Context context, ConstructParamsProcessor constructParamsProcessor, HttpErrorProcessProxy httpErrorProcessProxy) {
        super(context, constructParamsProcessor, httpErrorProcessProxy);
    }

    @Override
    protected String creatorUrl(String method) {
        // Plain concatenation with no separator, so method must carry any leading slash itself.
        return AppTools.getNetExecutors().getHttpExecutor().getServerAddress("serverApiURL") + method;
    }
}
