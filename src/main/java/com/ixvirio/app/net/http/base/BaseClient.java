package com.ixvirio.app.net.http.base;

import com.ixvirio.app.net.http.base.request.Request;
import com.ixvirio.app.net.http.base.response.BaseResponse;

/**
 * An HTTP engine: enqueue runs a request in the background, execute runs it on the calling thread;
 * both report through the response object.
 */
public abstract class BaseClient {

    public abstract HttpCall enqueue(Request request, BaseResponse baseResponse, BaseConfigure configure);

    public abstract void execute(Request request, BaseResponse baseResponse, BaseConfigure configure);
}
