/*
 * Default callback for HTTP requests. It logs successes and progress, and on a numeric error shows
 * a short error toast. The toast only appears when the context is an Activity that is not
 * finishing, dialogs are enabled and the code is not one of the silent codes. Subclasses override
 * the hooks they need.
 */
package com.ixvirio.app.net;

import android.app.Activity;
import android.content.Context;

import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.net.lib.http.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {

    private Context context;
    /**
     * Defaults to true, so error toasts appear unless setShowDialog(false) is called.
     */
    private boolean showDialog = true;




    public HttpResponse(Context context) {
        this.context = context;
    }

    public void onStart() {

    }

    public void onSuccess(JSONObject result) throws JSONException {
        LogUtil.json(result);
    }

    public void onProgress(int percent) {
        LogUtil.d("onProgress percent = {}", percent);
    }

    public void onError(int errCode) {
        try {
            // A non-Activity context, such as an application context, never gets a toast, but the
            // code is still logged below.
            if (!isSpecialCode(errCode) && context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    if (isShowDialog()) {
                        TipsToastTools.showErrorToastShort(context, ErrorCode.getErrorMsg(errCode));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d("http error errCode = {}", errCode);
    }

    public void onError(HttpErrMsg httpErrMsg) {
        LogUtil.i("http error errMsg ", true);
    }


    public Context getContext() {
        return context;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }





    // Codes for which no error toast is shown
    private boolean isSpecialCode(int errCode){
        // Silent codes are exactly -1, 10001 and 10002. For example, 10002 returns true, while
        // 10000 and 10003 return false and get a toast.
        if(errCode == -1 || (errCode > 10000 && errCode <= 10002)){
            return true;
        }
        return false;
    }
}
