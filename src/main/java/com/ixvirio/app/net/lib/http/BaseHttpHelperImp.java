package com.ixvirio.app.net.lib.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a JSON helper of the old HTTP stack supplies: the full address of an API path, the params
 * sent with every request, and what to do with a successful answer's JSON, first on the worker
 * thread, then on the main thread.
 */
public interface BaseHttpHelperImp {

    String urlConstructor(String path);

    JSONObject constructParams(JSONObject params) throws JSONException;

    void netExecuteInBackground(JSONObject result) throws JSONException;

    void netFinishedInForeground(JSONObject result) throws JSONException;
}
