/*
 * Builds a path-only URI whose query carries a jump target under "jump_uri" plus optional extra
 * parameters, and reads that target back. Uri.Builder encodes each value, so a jumpUri containing
 * its own "?" or "&" is decoded back intact by getQueryParameter.
 */
package com.ixvirio.app.utils.extras;

import android.net.Uri;

import com.dorrotro.lib.utils.StringUtils;

import java.util.Map;

public class PushUriUtils {
    public static final String JUMP_KEY = "jump_uri";

    /**
     * 生成推送跳转的uri。
     *
     * @param jumpUri 增加到param上参数名为：jump_uri
     */
    public static String getPushUri(String pathUri_key_vals, Map<String, String> pathQueryParamsMap, String jumpUri) {
        Uri.Builder builder = new Uri.Builder();
        builder.path(pathUri_key_vals);
        // jump_uri is appended before the map's entries, so if the map repeats that key,
        // getQueryParameter still returns this first value.
        builder.appendQueryParameter(JUMP_KEY, jumpUri);
        if (pathQueryParamsMap != null) {
            for (Map.Entry<String, String> entry : pathQueryParamsMap.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * 取得JumpURI
     */
    public static String getJumpUri(String pushUri) {
        if (!StringUtils.isEmpty(pushUri)) {
            Uri uri = Uri.parse(pushUri);
            return uri.getQueryParameter(JUMP_KEY);
        }
        // Empty or null input gives "", whereas a URI lacking the parameter gives null.
        return "";
    }
}
