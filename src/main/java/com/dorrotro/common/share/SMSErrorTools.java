/*
 * Turns an SMS request failure into a message for the user. The throwable's message is parsed as
 * JSON, and its description text is returned first, then its detail text. Failing both, a string
 * resource is looked up by the numeric status: status 468 selects the resource named
 * smssdk_error_desc_468, while a status below 400 or an unparsable message uses the network-error
 * resource. A missing resource gives an empty string.
 */
package com.dorrotro.common.share;

import com.mob.tools.utils.ResHelper;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;

import org.json.JSONObject;

/**
 * 短信返回码所对应的提示语
 */
public final class SMSErrorTools {
    public static String getErrorString(final Throwable throwable) {
        String _string = "";
        int _status = 0;
        try {
            JSONObject _jObject = new JSONObject(throwable.getMessage());
            String description = _jObject.optString("description");
            String detail = _jObject.optString("detail");
            _status = _jObject.optInt("status");

            if (!StringUtils.isEmpty(description)) {
                return description;
            }
            if (!StringUtils.isEmpty(detail)) {
                return detail;
            }
        } catch (Exception _error) {
            LogUtil.e(_error.getMessage());
        }
        int resId;
        if (_status >= 400) {
            resId = ResHelper.getStringRes(Utils.getApp(), "smssdk_error_desc_" + _status);
        } else {
            resId = ResHelper.getStringRes(Utils.getApp(), "smssdk_network_error");
        }
        if (resId > 0) {
            _string = Utils.getApp().getResources().getString(resId);
        }
        return _string;
    }
}
