/*
 * Implements BaseClient with no work done: enqueue returns null instead of an HttpCall, and
 * execute returns without using its arguments.
 */
package com.ixvirio.app.net.http.base;

import com.ixvirio.app.net.http.base.request.Request;
import com.ixvirio.app.net.http.base.response.BaseResponse;

public class DefaultClient extends BaseClient {
    @Override
    public HttpCall enqueue(Request request, BaseResponse baseResponse, BaseConfigure configure) {
        return null;
    }

    @Override
    public void execute(Request request, BaseResponse baseResponse, BaseConfigure configure) {

    }
}
