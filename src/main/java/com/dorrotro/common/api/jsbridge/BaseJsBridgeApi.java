/*
 * Base for JS bridge handlers: action splits the request uri into flag, callback and params
 * fields, and the helper methods build JSON response bodies that createCallbackData wraps into a
 * javascript: call string for the page. Subclasses call super.action first, then read params,
 * build a body with createSuccessJson, createErrorJson or a pay or close helper, and pass the
 * wrapped result to JsBridgeCallback.onResult. The fields hold only the latest request, so every
 * later use of the same instance sees them. parse turns server text into an ErrorMessage, keeping
 * unparsable text as its content.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.google.gson.JsonSyntaxException;
import com.dorrotro.common.executor.net.http.ErrorMessage;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.UrlTools;
import com.dorrotro.lib.jsbridge.JsBridgeApi;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsBridgeApi extends JsBridgeApi {

    public static final int PAY_RESULT_TYPE_SUCCESS = 1;//	支付成功
    public static final int PAY_RESULT_TYPE_FAIL = 2;//	支付失败
    public static final int PAY_RESULT_TYPE_CANCEL = 3;//	取消支付、未支付

    /**
     * Filled by action from the current request and read later by createCallbackData; one instance
     * keeps only the last request's values.
     */
    protected String uri;
    protected String flag;
    protected String callback;
    protected String params;


    /**
     * Query parameters missing from the uri come back null, and only flag is defaulted, to "0", so
     * callback and params may stay null. Returns false so each subclass decides whether the
     * request is handled.
     */
    @Override
    public boolean action(Context context, String uri, JsBridgeCallback jsCallback, SparseArray<Object> transParams) {
        Uri mUri = Uri.parse(uri);
        this.uri = uri;
        String _flag = mUri.getQueryParameter("flag");
        this.flag = _flag == null ? "0" : _flag;
        this.callback = mUri.getQueryParameter("callback");
        this.params = mUri.getQueryParameter("params");
        LogUtil.d("flag:{} callback:{} params:{}", flag, callback, params);
        return false;
    }

    public String createCallbackData(String jsonData) {
        LogUtil.d("data:{}", jsonData);
        String data = jsonData;
        if (!StringUtils.isEmpty(callback)) {
            // With callback "onCb" and flag "2" the result is javascript:onCb('2','X'), where X is
            // jsonData passed through UrlTools.encode twice; with no callback the JSON comes back
            // unchanged.
            data = "javascript:" + callback + "('" + flag + "','" + UrlTools.encode(UrlTools.encode(jsonData)) + "')";//返回信息要编码
        }
        return data;
    }

    public String createCallbackxAdsData(String apiName,String jsonData) {
        LogUtil.d("data:{}", jsonData);
        String data = jsonData;
        if (!StringUtils.isEmpty(callback)) {
            // Unlike createCallbackData, the called function is the apiName argument, no flag is
            // passed, and the data is escaped instead of URL-encoded: backslashes are doubled
            // first so that the backslashes added before single quotes are not doubled again. The
            // callback field only decides whether wrapping happens.
            data = "javascript:" + apiName + "('" + String.valueOf(jsonData).replace("\\", "\\\\").replace("'", "\\'") + "')";
        }
        LogUtil.d("length:{} result:{}",data.length(),data);
        return data;
    }

    public String createSuccessJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("success", true);
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }
        return object.toString();
    }

    /**
     * The body is stored as a JSON string value, not parsed, so JSON passed here arrives escaped
     * inside "data"; an empty or null body gives just {"success":true}.
     */
    public String createSuccessJson(String body) {
        JSONObject object = new JSONObject();
        try {
            if (!StringUtils.isEmpty(body)) {
                object.put("data", body);
            }
            object.put("success", true);
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }
        return object.toString();
    }

    /**
     * Nests data as an object, giving {"data":{...},"success":true}; null data leaves out the
     * "data" key.
     */
    public String createSuccessJson(JSONObject data) {
        JSONObject object = new JSONObject();
        try {
            if (data != null) {
                object.put("data", data);
            }
            object.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String createSuccessJson(JSONArray data) {
        JSONObject object = new JSONObject();
        try {
            if (data != null) {
                object.put("data", data);
            }
            object.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Wraps the array one level deeper than createSuccessJson(JSONArray):
     * {"data":{"result":[...]},"success":true}.
     */
    public String createSuccessJsonResult(JSONArray data)
    {
        JSONObject object = new JSONObject();
        JSONObject obj = new JSONObject();
        try {
            if (data != null) {
                object.put("data", obj.put("result",data));
            }
            object.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d("传图片给js={}",object.toString());
        return object.toString();
    }

    public String createErrorJson(String message) {
        return createErrorJson(0, message);
    }

    /**
     * Only an "error" key is written here; no "success" key is added, unlike createErrorJson(int,
     * String).
     */
    public String createErrorJson(JSONObject error) {
        JSONObject object = new JSONObject();
        try {
            object.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Example: createErrorJson("not login") comes here with code 0 and yields
     * {"error":{"code":0,"message":"not login"},"success":false}.
     */
    public String createErrorJson(int code, String message) {
        JSONObject object = new JSONObject();
        JSONObject error = new JSONObject();
        try {
            error.put("code", code);
            error.put("message", message);
            object.put("error", error);
            object.put("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String createPaySuccessJson()
    {
        return createPayResult(PAY_RESULT_TYPE_SUCCESS);
    }

    public String createPayFailJson()
    {
        return createPayResult(PAY_RESULT_TYPE_FAIL);
    }

    public String createPayCancelJson()
    {
        return createPayResult(PAY_RESULT_TYPE_CANCEL);
    }

    /**
     * Pay results are success bodies whose data holds the type, e.g. createPayCancelJson gives
     * {"data":{"type":3},"success":true}.
     */
    private String createPayResult(int type)
    {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return createSuccessJson(object);
    }

    /**
     * Same success shape, with {"closeweb":true} as data.
     */
    public String createCloseWeb() {
        JSONObject object = new JSONObject();
        try {
            object.put("closeweb", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return createSuccessJson(object);
    }

    /**
     * Text that Gson cannot parse as an ErrorMessage is wrapped in a new ErrorMessage holding the
     * raw text, so a JSON syntax error is not thrown to the caller.
     */
    public ErrorMessage parse(String content) {
        ErrorMessage errorMessage;
        try {
            //格式正确
            errorMessage = AppTools.getGson().fromJson(content, ErrorMessage.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            jsonSyntaxException.printStackTrace();
            //格式不正确
            errorMessage = new ErrorMessage();
            errorMessage.setContent(content);
        }
        return errorMessage;
    }

}
