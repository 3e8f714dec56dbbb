/*
 * Runs JSON HTTP calls off the main thread and reports results to an optional HttpResponse. post
 * and get stamp common fields onto the data through constructParams, rewrite the url with
 * urlConstructor, and hand an HttpRequest to NetTask on the networkIO executor. NetTask calls
 * onStart first and runs netExecuteInBackground on the worker for status 200. Back on the UI
 * thread it calls onSuccess and netFinishedInForeground, or routes the body to handleServerError.
 */
package com.ixvirio.app.net.lib.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.constant.ErrorCodeConstant;
import com.dorrotro.common.event.ExceptionEvent;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.NetworkTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.http.BizErrorData;
import com.dorrotro.lib.http.BizException;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.net.HttpErrMsg;
import com.ixvirio.app.net.HttpResponse;
import com.ixvirio.app.utils.IxvirioUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * json执行器
 */
public abstract class BaseHttpHelper implements BaseHttpHelperImp {

    protected Context context;

    /**
     * Null when built from a Context alone; every callback to it is guarded by a null check, so
     * such a helper reports nothing to a listener.
     */
    protected HttpResponse httpResponse = null;

    /**
     * 构造函数
     *
     * @param context
     */
    public BaseHttpHelper(Context context) {
        this.context = context;
    }

    /**
     * 构造函数
     */
    public BaseHttpHelper(HttpResponse httpResponse) {
        this.httpResponse = httpResponse;
        // The context is taken from the response, so httpResponse must not be null here.
        this.context = httpResponse.getContext();
    }

    protected void post(String url, JSONObject postData) throws Exception {

        // A null body becomes an empty object, so constructParams and the logging below always
        // have an object to work on.
        if (postData == null) {
            postData = new JSONObject();
        }

        HttpRequest httpRequest = new HttpRequest(context, 5);

        postData = this.constructParams(postData);
        url = this.urlConstructor(url);
        httpRequest.post(url, postData);
        // The request runs on the shared networkIO executor rather than AsyncTask's default serial
        // one.
        new NetTask().executeOnExecutor(AppTools.getAppExecutors().networkIO(), httpRequest);
        LogUtil.d("URL:{} data length = {}", url, postData.toString().length());
        LogUtil.json(postData.toString());
    }

    protected void get(String url, JSONObject reqData) throws Exception {

        if (reqData == null) {
            reqData = new JSONObject();
        }

        HttpRequest httpRequest = new HttpRequest(context);
        url = this.urlConstructor(url);
        reqData = this.constructParams(reqData);
        httpRequest.get(url, reqData);
        new NetTask().executeOnExecutor(AppTools.getAppExecutors().networkIO(), httpRequest);
        LogUtil.json(reqData.toString());
    }

    /**
     * Inner, non-static task so it can reach httpResponse, context and the helper's hooks; the
     * result JSON carries httpStatusCode and httpRetJson.
     */
    public class NetTask extends AsyncTask<HttpRequest, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            // A throwing onStart is only printed, so it cannot stop the request.
            if (httpResponse != null) {
                try {
                    httpResponse.onStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(HttpRequest... httpRequest) {
            JSONObject httpRequestResult = null;

            try {
                httpRequestResult = httpRequest[0].start();

                if (httpRequestResult != null && httpRequestResult.getInt("httpStatusCode") == HttpURLConnection.HTTP_OK) {
                    JSONObject httpRetJson = httpRequestResult.getJSONObject("httpRetJson");
                    // Runs on the background thread only for HTTP 200. If it throws, the result
                    // is dropped and onPostExecute reports an error.
                    netExecuteInBackground(httpRetJson);
                }
            } catch (Exception e) {
                // A start failure or a missing httpStatusCode key also lands here and clears the
                // result.
                httpRequestResult = null;
                e.printStackTrace();
            }

            LogUtil.d("result = {}", httpRequestResult);

            return httpRequestResult;
        }

        @Override
        protected void onPostExecute(final JSONObject result) {

            if (result != null) {
                try {
                    // A missing httpStatusCode or httpRetJson key throws JSONException, which is
                    // reported as onError(0).
                    int httpStatusCode = result.getInt("httpStatusCode");
                    JSONObject jsonObject = result.getJSONObject("httpRetJson");

                    if (httpStatusCode == HttpURLConnection.HTTP_OK) {
                        if (httpResponse != null) {
                            httpResponse.onSuccess(jsonObject);
                        }

                        // Runs even when httpResponse is null, after onSuccess has returned.
                        netFinishedInForeground(jsonObject);
                    } else {
                        // Any non-200 status is decided by the body's code field, not by the HTTP
                        // status itself.
                        BaseHttpHelper.this.handleServerError(jsonObject);
                    }
                } catch (JSONException e) {
                    if (httpResponse != null) {
                        httpResponse.onError(0);
                    }
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null result covers both a failed start and an exception thrown in the
                // background.
                if (httpResponse != null) {
                    try {
                        httpResponse.onError(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            super.onPostExecute(result);
        }
    }


    /**
     * Maps the body's code field to a callback: an absent code stays 0, -1 may show a dialog,
     * 10000 to 10002 also raise an auth-failure event, and 100 is turned into an HttpErrMsg.
     */
    protected void handleServerError(JSONObject jsonObject) throws JSONException {

        int httpErrorCode = 0;

        // check error code
        if (jsonObject.has("code")) {
            httpErrorCode = jsonObject.getInt("code");
            // The dialog needs -1 and a non-null msg; without them -1 is still passed to onError
            // below.
            if ((httpErrorCode == -1) && jsonObject.has("msg") && !jsonObject.isNull("msg")) {

                //仅当Context为未结束的Activity时弹窗
                if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
                    String click_url = null;
                    if (jsonObject.has("click_url") && !jsonObject.isNull("click_url")) {
                        click_url = jsonObject.getString("click_url");
                    }
                    showSpecialError(context, jsonObject.getString("msg"), click_url);
                }
            }
        }

        if (httpErrorCode == -1) {
            if (httpResponse != null) {
                httpResponse.onError(httpErrorCode);
            }
        } else if (httpErrorCode >= 10000 && httpErrorCode <= 10002) {
            // For code 10001 this log is written, an ExceptionEvent carrying a BizException with
            // AUTH_FAIL is posted on the main thread, and then httpResponse gets onError(10001).
            LogUtil.e(true,"auth fail BaseHttpHelper code:{}", httpErrorCode);
            BizErrorData errorData = new BizErrorData();
            errorData.setCode(ErrorCodeConstant.AUTH_FAIL);
            BizException ex = new BizException(errorData);
            EventBus.postMain(ExceptionEvent.class).onHttpException(null, true, ex);
            if (httpResponse != null) {
                httpResponse.onError(httpErrorCode);
            }
        } else if (httpErrorCode == 100) {
            HttpErrMsg httpErrMsg = new HttpErrMsg();
            // The status is set to 400 here regardless of the HTTP status actually received.
            httpErrMsg.httpStatusCode = 400;
            httpErrMsg.errCode = 100;
            if (jsonObject.has("uid")) {
                httpErrMsg.contentInt = jsonObject.getInt("uid");
            }
            if (jsonObject.has("msg")) {
                httpErrMsg.contentString = jsonObject.getString("msg");
            }
            if (httpResponse != null) {
                httpResponse.onError(httpErrMsg);
            }
        } else {
            // Reached with 0 when the body has no code, so callers see the same value as for an
            // unreadable response.
            if (httpResponse != null) {
                httpResponse.onError(httpErrorCode);
            }
        }
    }

    /**
     * With a url the dialog offers cancel and a confirm that passes the url to
     * IxvirioUtils.goToWeb; without one it only sets the confirm text, and both listener methods
     * just dismiss.
     */
    private void showSpecialError(final Context context, String msg, final String url) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(msg);

        if (url != null) {
            dialog.hasCancelButton();
            dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    IxvirioUtils.goToWeb(context, url);
                }
            });
        } else {
            dialog.setConfirmText(R.string.confirm);
            dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }


    /**
     * Adds fields to the given object in place and returns it, and put replaces any caller value
     * under the same key. lang joins language and country with an underscore, so en and US give
     * en_US.
     */
    @Override
    public JSONObject constructParams(JSONObject jsonParams) throws JSONException {
        JSONObject params = jsonParams;
        if (params == null) {
            params = new JSONObject();
        }

        params.put("ts", TimeTools.getAdjustCurrentSeconds());
        params.put("lang", IxvirioUtils.getLocalLanguage() + "_" + IxvirioUtils.getLocalCountry());

        params.put("xea_os", "android");
        params.put("xea_app_ver", AppUtils.getAppVersionName());
        params.put("xea_channel", AppTools.getFlavor());
        params.put("xea_net", NetworkTools.getNetworkType());

        return params;
    }

}
