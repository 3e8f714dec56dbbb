/*
 * Turns a request failure into a message for the user. commonRequestErr shows a toast and returns
 * an empty string, except when the error code equals busCode; then it returns the server's content
 * text and shows nothing, leaving the text to the caller. parseRequestErr shows nothing and packs
 * the code and text into a RequestError instead. Both read the text from the "content" field of a
 * JSON object carried as the BizException message, and fall back to NETWORK_ERR when the message
 * or the content is empty.
 */
package com.dorrotro.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.dorrotro.common.entity.RequestError;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.http.BizErrorData;
import com.dorrotro.lib.http.BizException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpErrUtil {

    private static final String NETWORK_ERR= "网络不给力，请稍后再试";

    public static String commonRequestErr(Context context, boolean isTopToast, int busCode, Throwable e) {
        if (e instanceof BizException) {
            BizErrorData bizErrorData = ((BizException) e).getErrorBean();
            int code = bizErrorData.getCode();
            String message = bizErrorData.getMessage();
            if (TextUtils.isEmpty(message)){
                TipsToastTools.showErrorToastShort(context, NETWORK_ERR);
                return "";
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(message);
                String content = jsonObject.optString("content");
                // optString yields an empty string when "content" is absent, so a matching busCode
                // can still return "" with no toast.
                if (code == busCode) {
                    return content;
                } else {
                    if (content.isEmpty()) {
                        TipsToastTools.showErrorToastShort(context, NETWORK_ERR);
                        return "";
                    }
                    // isTopToast selects the error-style toast; otherwise the plain toast is used.
                    if (isTopToast) {
                        TipsToastTools.showErrorToastShort(context, content);
                    } else {
                        TipsToastTools.showToast(content);
                    }
                }
            } catch (JSONException jsonException) {
                e.printStackTrace();
            }
        } else {
            // Any throwable other than BizException gets the generic message and an empty return.
            TipsToastTools.showErrorToastShort(context, NETWORK_ERR);
        }
        return "";
    }


    public static RequestError parseRequestErr(Throwable e){
        if (e instanceof BizException) {
            BizErrorData bizErrorData = ((BizException) e).getErrorBean();
            String message = bizErrorData.getMessage();
            RequestError requestError=new RequestError();
            // The code is copied before parsing, so every BizException result keeps the server
            // code even when the text falls back to NETWORK_ERR.
            requestError.setCode(bizErrorData.getCode());
            if (TextUtils.isEmpty(message)){
                requestError.setContent(NETWORK_ERR);
                return requestError;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(message);
                String content = jsonObject.optString("content");
                if (TextUtils.isEmpty(content)){
                    requestError.setContent(NETWORK_ERR);
                    return requestError;
                }
                requestError.setContent(content);
                return requestError;
            } catch (JSONException jsonException) {
                e.printStackTrace();
            }
            // Reached only after a JSON parse failure; the result keeps the code, but this method
            // sets no content on it.
            return requestError;
        }
        // Errors that are not BizException are reported as code 500 with the generic text.
        return new RequestError(500,NETWORK_ERR);
    }
}
