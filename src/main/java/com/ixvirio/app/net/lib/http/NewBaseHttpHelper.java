/*
 * Sends signed JSON requests and routes each result to an optional HttpResponse listener and to
 * app-wide toasts, dialogs and events. post and get add common fields and a signature through
 * constructParams, resolve the URL through urlConstructor, and run an HttpRequest in a NetTask on
 * the network-IO executor. NetTask calls onStart first, and on an HTTP 200 reply runs
 * netExecuteInBackground on the worker thread. Back on the main thread it either reports success
 * and calls netFinishedInForeground, or passes the body to handleServerError. The customCallback
 * flag is shared by all requests from one helper and decides how server errors are shown and which
 * listener method receives them.
 */
package com.ixvirio.app.net.lib.http;

import android.content.Context;
import android.os.AsyncTask;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.constant.ErrorCodeConstant;
import com.dorrotro.common.event.ExceptionEvent;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.NetworkTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.common.tools.TipDialogTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.http.BizErrorData;
import com.dorrotro.lib.http.BizException;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.constant.ParameterConstant;
import com.ixvirio.app.net.HttpResponse;
import com.ixvirio.app.utils.IxvirioUtils;
import com.ixvirio.app.utils.extras.EncrUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NewBaseHttpHelper implements BaseHttpHelperImp {

	/**
	 * Used to build each HttpRequest and to show toasts and dialogs; taken from httpResponse when
	 * the helper is built from one.
	 */
	protected Context context;
	
	/**
	 * Stays null when the helper is built from a Context alone, which is why every listener call
	 * below is null-checked.
	 */
	protected HttpResponse httpResponse = null;
	
	/**
	 * When true, server errors skip the toast and dialog step and reach the listener through
	 * onSuccess instead of onError.
	 */
	protected Boolean customCallback = false;

	public NewBaseHttpHelper(HttpResponse httpResponse){
		this.httpResponse = httpResponse;
		this.context = httpResponse.getContext();
	}

	public NewBaseHttpHelper(Context context){
		this.context = context;
	}
	
	/**
	 * A null params becomes an empty object; otherwise the caller's object is filled in place,
	 * because constructParamsJson puts the common fields into it and returns it.
	 */
	protected void post(String url, JSONObject params) throws Exception{
		if(params == null){
			params = new JSONObject();
		}
        HttpRequest request = new HttpRequest(context);
		JSONObject data = constructParams(params);
		String fullUrl = urlConstructor(url);
		request.post(fullUrl, data);
        // The task runs asynchronously, so this method returns and logs before any response
        // arrives.
        new NetTask().executeOnExecutor(AppTools.getAppExecutors().networkIO(), request);

        LogUtil.d("request URL:{} data length = {}", fullUrl, data.toString().length());
        LogUtil.d("request DATA:{}", data.toString());
	}

    /**
     * Same flow as post, but the signed fields go to HttpRequest.get, which decides how they are
     * encoded.
     */
    protected void get(String url, JSONObject params) throws Exception{
        if(params == null){
            params = new JSONObject();
        }
        HttpRequest request = new HttpRequest(context);

        String fullUrl = urlConstructor(url);
        final JSONObject data = constructParams(params);
        request.get(urlConstructor(url), data);
        new NetTask().executeOnExecutor(AppTools.getAppExecutors().networkIO(), request);

        LogUtil.d("URL:{}", fullUrl);
        LogUtil.d("DATA:{}", data);
    }
	

	/**
	 * Non-static, so it reads httpResponse and customCallback from its helper when it runs. It
	 * expects the result to hold httpStatusCode and httpRetJson.
	 */
	public class NetTask extends AsyncTask<HttpRequest, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			if(httpResponse != null){
				try {
					// AsyncTask runs this on the main thread before doInBackground; an exception
					// from onStart is only printed, so the request still goes out.
					httpResponse.onStart();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(HttpRequest... request) {
			JSONObject result = null;
			try {
				// Only the first request is used. netExecuteInBackground runs only for a 200
				// reply; other codes pass through untouched for onPostExecute.
				result = request[0].start();
				if (result != null) {
					int httpCode = result.getInt("httpStatusCode");
					if (httpCode == 200) {
						JSONObject jsonObj = result.getJSONObject("httpRetJson");
						netExecuteInBackground(jsonObj);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
                LogUtil.e(true, "error = {}", e.getMessage());
				// Any failure, including one from netExecuteInBackground or a missing key, nulls
				// the result, so onPostExecute reports onError(0).
				result = null;
			}
            LogUtil.d("result = {}", result);
			return result;
		}

		@Override
		protected void onPostExecute(final JSONObject result) {
			if (result != null) {
				try {
					int httpCode = result.getInt("httpStatusCode");
                    // If httpRetJson is missing, getJSONObject throws and the catch below reports
                    // onError(0).
                    JSONObject jsonObj = result.getJSONObject("httpRetJson");
                    // Success needs HTTP 200 and a true success field; a 200 reply whose success
                    // is false or absent goes to handleServerError, like any other code.
                    if (httpCode == 200 && jsonObj != null && jsonObj.optBoolean("success")) {
                        if(httpResponse != null){
                            httpResponse.onSuccess(jsonObj);
                        }
                        // Runs after the listener and also when there is no listener.
                        netFinishedInForeground(jsonObj);
                    } else {
                        handleServerError(jsonObj);
                    }
				} catch (Exception e) {
					// Exceptions thrown by onSuccess or netFinishedInForeground also land here, so
					// a listener can get onSuccess followed by onError(0).
					if(httpResponse != null){
						httpResponse.onError(0);
					}
					e.printStackTrace();
                    LogUtil.e(true, "error = {}", e.getMessage());
				}
			} else {
				// A null result means the request or its parsing failed in doInBackground; 0 is
				// reported because there is no server code.
				if(httpResponse != null){
					try {
						httpResponse.onError(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
                LogUtil.e(true, "result = null");
			}
			super.onPostExecute(result);
		}

	}


	/**
	 * Reads type, title, message and code from the body. If the body's error field holds a string
	 * that parses as JSON, those fields are read from that inner object instead.
	 */
	protected void handleServerError(JSONObject jsonObj) {
	    LogUtil.e(true, "handleServerError {}", jsonObj.toString());
	    String errJson = jsonObj.optString("error", "");
	    // error defaults to an empty string when absent, so parsing is tried only for a present
	    // value; a value that does not parse leaves the outer body in use.
	    if(errJson.length() > 0){
	        JSONObject innerError = null;
            try {
                innerError = new JSONObject(errJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(innerError != null){
                jsonObj = innerError;
            }
        }


		int type = jsonObj.optInt("type");
		String title = jsonObj.optString("title");
		String message = jsonObj.optString("message");
		// A missing code gives 0, the same code that transport failures report.
		int code = jsonObj.optInt("code", 0);

        LogUtil.d("{} {} {} {}", type, title, message, customCallback);

		// For example, code 10001 posts the auth-fail event on the main-thread bus and shows no
		// toast, while 10003 goes on to the type check.
		if(code >= 10000 && code <= 10002){
            LogUtil.e(true, "auth fail NewBaseHttpHelper code:{}", code);
            BizErrorData data = new BizErrorData();
            data.setCode(ErrorCodeConstant.AUTH_FAIL);
            BizException exception = new BizException(data);
            EventBus.postMain(ExceptionEvent.class).onHttpException(null, true, exception);
        }else if (!customCallback) {
            if (type == ParameterConstant.ERROR_DIALOG) {
                TipsToastTools.showErrorToastShort(context, message);
            } else if (type == ParameterConstant.SUCCESS_DIALOG) {
                TipsToastTools.showOKToastShort(context, message);
            } else if (type == ParameterConstant.CONFIRM_DIALOG) {
                TipDialogTools.showConfirm(context,title,message);
            }
        }
        // This runs after either branch above, so the listener is always told: through
        // onError(code), or through onSuccess with the error body when customCallback is on.
        if (!customCallback) {
            if(httpResponse != null){
                httpResponse.setShowDialog(false);
                httpResponse.onError(code);
            }
        } else {
            if(httpResponse != null){
                httpResponse.setShowDialog(false);
                try {
                    httpResponse.onSuccess(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If onSuccess throws while reading the error body, the listener falls back to
                    // onError(code).
                    httpResponse.onError(code);
                }
            }
        }
	}

    /**
     * The flag is read when a response is handled, so it also affects requests already in flight.
     */
    public void customCallback(boolean enable){
		this.customCallback = enable;
	}

	@Override
	public JSONObject constructParams(JSONObject jsonObj) throws JSONException {
		return constructParamsJson(jsonObj);
	}

	/**
	 * Adds the timestamp, the token when logged in, the locale, OS, app version, flavor and
	 * network type, then signs the object with the account's sig secret. sig is added after
	 * signing, so the signature covers every other field but not itself.
	 */
	public static JSONObject constructParamsJson(JSONObject jsonObj) throws JSONException {
		if(jsonObj == null){
			jsonObj = new JSONObject();
		}
		jsonObj.put("ts", TimeTools.getAdjustCurrentSeconds());
		if (AccountManager.isLogin()) {
			jsonObj.put("access_token", AccountManager.getAccount().getAccessToken());
		}
        // For example, if the utils return en and US, lang is en_US.
        jsonObj.put("lang", IxvirioUtils.getLocalLanguage() + "_" + IxvirioUtils.getLocalCountry());
		jsonObj.put("xea_os", "android");
		jsonObj.put("xea_app_ver", AppUtils.getAppVersionName());
		jsonObj.put("xea_channel", AppTools.getFlavor());
		jsonObj.put("xea_net", NetworkTools.getNetworkType());
		String sign = EncrUtil.paramsSignature(jsonObj, AccountManager.getAccount().getSigSecret());
		jsonObj.put("sig", sign);
		return jsonObj;
	}

    /**
     * Builds the same common fields as constructParamsJson, without sig, and appends them as a
     * query string for a web view URL. A JSONException from put is only printed, so the fields
     * added before it are kept.
     */
    public static String constructUrl4WebView(String url4WebView) {
        JSONObject param = new JSONObject();
        try {
            param.put("ts", TimeTools.getAdjustCurrentSeconds());
            if (AccountManager.isLogin()) {
                param.put("access_token", AccountManager.getAccount().getAccessToken());
            }
            param.put("lang", IxvirioUtils.getLocalLanguage() + "_" + IxvirioUtils.getLocalCountry());
            param.put("xea_os", "android");
            param.put("xea_app_ver", AppUtils.getAppVersionName());
            param.put("xea_channel", AppTools.getFlavor());
            param.put("xea_net", NetworkTools.getNetworkType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
		// A URL that already has a query gets & so the fields extend it; any other URL gets ?. For
		// example, a/b becomes a/b?… and a/b?x=1 becomes a/b?x=1&….
		if(url4WebView.contains("?")){
			url4WebView += "&";
        }else if(!url4WebView.endsWith("?")){
			url4WebView += "?";
		}
        try {
            // If encoding fails, the URL is returned with its trailing ? or & but without the
            // fields.
            url4WebView += HttpRequest.buildEntity(param);
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e.getMessage());
        }
        return url4WebView;
    }
}
