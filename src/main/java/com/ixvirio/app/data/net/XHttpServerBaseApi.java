package com.ixvirio.app.data.net;

import android.content.Context;

import com.dorrotro.common.tools.AppTools;
import com.ixvirio.app.net.http.base.ConstructParamsProcessor;

/**
 * Base of the APIs of the app's server (the "default" address): an API method such as
 * "/zypd_third/v1/upload/get_qiniu_token" is appended to the server address.
 */
public class XHttpServerBaseApi extends BaseApi {

    public XHttpServerBaseApi(Context context, ConstructParamsProcessor constructParamsProcessor, HttpErrorProcessProxy httpErrorProcessProxy) {
        super(context, constructParamsProcessor, httpErrorProcessProxy);
    }

    @Override
    protected String creatorUrl(String method) {
        return AppTools.getNetExecutors().getHttpExecutor().getServerAddress() + method;
    }
}
