/*
 * isSuccess is defined through parseError: a non-null packet succeeds when its meta is empty, not
 * valid JSON or carries code 0. The to* methods copy fields one by one between the Binder-side
 * types and the native XPacket and XRegisterInfo.
 */
package com.dorrotro.lib.tcp;

import android.text.TextUtils;

import com.dorrotro.lib.net.XPacket;
import com.dorrotro.lib.net.XRegisterInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversions between the binder-side types and the native client's types. A packet whose meta
 * holds a non-zero "code" is an error: {"code":..., "message":..., "detail":...}.
 */
public final class IMUtils {

    private IMUtils() {
    }

    public static boolean isSuccess(IMPacket packet) {
        // A null packet is never a success, although parseError alone returns null for it.
        return packet != null && parseError(packet) == null;
    }

    /**
     * @return the error in the packet's meta, or null when there is none
     */
    public static IMError parseError(IMPacket packet) {
        if (packet == null || TextUtils.isEmpty(packet.getMeta())) {
            return null;
        }
        try {
            JSONObject meta = new JSONObject(packet.getMeta());
            // A missing or non-numeric code reads as 0, so meta like {"message":"x"} is treated as
            // no error.
            int code = meta.optInt("code", 0);
            if (code == 0) {
                return null;
            }
            // optString gives "" for a missing message or detail, so the error's strings are never
            // null.
            return new IMError(code, meta.optString("message"), meta.optString("detail"));
        } catch (JSONException e) {
            return null;
        }
    }

    public static IMPacket toIMPacket(XPacket packet) {
        if (packet == null) {
            return null;
        }
        return new IMPacket(packet.getType(), packet.getUri(), packet.getMeta(), packet.getBodyCodecId(), packet.getBody());
    }

    public static XPacket toXPacket(IMPacket packet) {
        XPacket xPacket = new XPacket();
        xPacket.setType(packet.type);
        xPacket.setUri(packet.getUri());
        // A null meta is not passed on, leaving the XPacket's own default meta in place.
        if (packet.getMeta() != null) {
            xPacket.setMeta(packet.getMeta());
        }
        // getBody never returns null, so a packet without a body sends an empty array.
        xPacket.setBody(packet.getBodyCodecId(), packet.getBody());
        return xPacket;
    }

    public static XRegisterInfo toXRegisterInfo(RegisterInfo info) {
        if (info == null) {
            return null;
        }
        XRegisterInfo xInfo = new XRegisterInfo();
        xInfo.setToken(info.token);
        xInfo.setSecretKey(info.secretKey);
        xInfo.setUid(info.uid);
        xInfo.setOffsetTs(info.offsetTs);
        xInfo.setServerUrl(info.serverUrl);
        xInfo.setAuthType(info.authType);
        xInfo.setUserCachePath(info.cachePath);
        return xInfo;
    }
}
