/*
 * Adds the common request parameters to a map and, when the account has an access token, an MD5
 * signature. processParams fills language, OS, app version, channel, network type and the
 * server-adjusted timestamp. It then adds the token and a sig computed by paramsSignature over
 * every entry present at that point.
 */
package com.dorrotro.common.tools;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.StringUtils;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 签名生成工具类
 */
public class SignatureTools {
    /**
     * 通用参数处理
     * 生成sig
     *
     * @param params Map
     */
    public static void processParams(String method, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        String origin = params.get("city");
        // An empty city is dropped only for GET requests. Other methods keep the key even when its
        // value is empty.
        if (StringUtils.isEmpty(origin) && "GET".equals(method)) {
            params.remove("city");
        }
        // 常用参数
        params.put("lang", AppTools.getAppInfo().getLang());
        params.put("xea_os", AppTools.getAppInfo().getOS());
        params.put("xea_app_ver", AppUtils.getAppVersionName());
        params.put("xea_channel", AppTools.getAppInfo().getChannel());
        params.put("xea_net", NetworkTools.getNetworkType());
        // ts uses the server-corrected clock, so the signature covers the adjusted seconds rather
        // than the raw device time.
        params.put("ts", String.valueOf(TimeTools.getAdjustCurrentSeconds()));
        // 处理签名
        if (!StringUtils.isEmpty(AccountManager.getAccount().getAccessToken())) {
            params.put("access_token", AccountManager.getAccount().getAccessToken());
            params.put("sig", paramsSignature(params, AccountManager.getAccount().getSigSecret()));
        } else if (!StringUtils.isEmpty(AccountManager.getAccount().getAccessToken())) {
            params.put("access_token", AccountManager.getAccount().getAccessToken());
            params.put("sig", paramsSignature(params, AccountManager.getAccount().getSigSecret()));
        }
    }

    /**
     * 请求参数签名
     *
     * @param params 参数map
     * @param secret 签名参数secret
     * @return sig
     */
    private static String paramsSignature(Map<String, String> params, String secret) {
        int paramsSize = params.size();
        String paramsKey[] = new String[paramsSize];
        Iterator it = params.entrySet().iterator();
        int idx = 0;
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            paramsKey[idx++] = entry.getKey();
        }
        // Keys are sorted by String.compareTo, which is case-sensitive with uppercase before
        // lowercase. The result is the same whatever order the map iterates in.
        Arrays.sort(paramsKey);
        StringBuilder sb = new StringBuilder();
        // For example, {b:"2", a:"1"} with secret "s" gives "a=1&b=2&s". With no secret, the
        // trailing "&" is cut, giving "a=1&b=2". Keys and values are URL-encoded first.
        for (int i = 0; i < paramsSize; i++) {
            sb.append(UrlTools.encode(paramsKey[i]));
            sb.append("=");
            sb.append(UrlTools.encode(params.get(paramsKey[i])));
            sb.append("&");
        }

        if (!StringUtils.isEmpty(secret)) {
            sb.append(secret);
        } else {
            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
        }
        return MD5(sb.toString());
    }

    private static String MD5(String txt) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(txt.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 yields 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().toLowerCase(); // 转成小写
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure yields an empty sig string.
        return "";
    }
}
