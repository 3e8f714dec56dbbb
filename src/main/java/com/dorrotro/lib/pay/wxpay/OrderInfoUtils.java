package com.dorrotro.lib.pay.wxpay;

import com.dorrotro.lib.log.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's WeChat order (the charge of a native_wx payment) into a PayReq.
 */
public class OrderInfoUtils {

    /**
     * @param orderInfo JSON with the WeChat app-payment fields appid, partnerid, prepayid, package,
     *                  noncestr, timestamp and sign
     * @return the request, or null if orderInfo is not a JSON object
     */
    public static PayReq getPayReq(String orderInfo) {
        try {
            JSONObject json = new JSONObject(orderInfo);
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            return req;
        } catch (JSONException e) {
            LogUtil.e(e, "wx order info is not json");
            return null;
        }
    }
}
