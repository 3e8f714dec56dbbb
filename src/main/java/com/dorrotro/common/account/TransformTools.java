/*
 * Converts account data from the two legacy storage formats into Account objects and copies fields
 * between accounts. AccountManager's constructor uses the converters only during migration. copy
 * is the single path through which login, update and logout change the held account. Each
 * converter decrypts its input first and returns a blank Account when the decrypted text is empty.
 */
package com.dorrotro.common.account;

import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.crypto.XCrypto;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.FileIOUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class TransformTools {
    private TransformTools() {

    }

    /**
     * Overwrites exactly ten fields of des with those of src; any Account field not listed here is
     * left unchanged on des.
     */
    public static void copy(Account src, Account des) {
        des.setSigSecret(src.getSigSecret());
        des.setAccessToken(src.getAccessToken());
        des.setBid(src.getBid());
        des.setPhone(src.getPhone());
        des.setRole(src.getRole());
        des.setAvatar(src.getAvatar());
        des.setName(src.getName());
        des.setDayDesc(src.getDayDesc());
        des.setUid(src.getUid());
        des.setVip(src.isVip());
    }

    /**
     * Reads the oldest format, which uses snake_case keys: access_token, sig_secret and uid. On a
     * JSONException the account keeps whatever fields were set before the failure.
     */
    public static Account fromOldV1(String data) {

        if (AppTools.isDebug()) {
            LogUtil.d("fromOldV1 old data:{}", data);
        }
        Account account = new Account();
        data = XCrypto.decrypt(data);
        if (AppTools.isDebug()) {
            LogUtil.d("fromOldV1 decrypt data:{}", data);
        }
        if (!StringUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                account.setAccessToken(jsonObject.optString("access_token", ""));
                account.setSigSecret(jsonObject.optString("sig_secret", ""));
                // The old "uid" value is stored as bid, not uid, and it also names the per-user
                // directory searched next.
                account.setBid(jsonObject.optString("uid", ""));

                // getDir with mode 0 opens or creates the app-private directory "user-<bid>",
                // which holds an encrypted user.dat in this format.
                File userFile = new File(Utils.getApp().getDir("user-" + account.getBid(), 0), "user.dat");
                JSONObject userInfo = null;
                if (userFile.exists()) {
                    String userInfoData = FileIOUtils.readFile2String(userFile);
                    userInfoData = XCrypto.decrypt(userInfoData);
                    LogUtil.d("fromOldV1 userData:{}", userInfoData);
                    if (!StringUtils.isEmpty(userInfoData)) {
                        userInfo = new JSONObject(userInfoData);
                    }
                }
                // Phone lookup falls back in order: the decrypted user.dat, then a nested
                // "user_info" object, then an empty object, so the phone becomes "" when neither
                // holds one.
                if (userInfo == null) {
                    userInfo = jsonObject.optJSONObject("user_info");
                }
                if (userInfo == null) {
                    userInfo = new JSONObject();
                }
                LogUtil.d("fromOldV1 userInfo:{}", userInfo);
                account.setPhone(userInfo.optString("phone", ""));
            } catch (JSONException e) {
                LogUtil.wtf(e);
            }
        }
        if (AppTools.isDebug()) {
            LogUtil.d("fromOldV2 account:{}", account.toString());
        }

        return account;
    }

    /**
     * Reads the intermediate preferences format, which uses camelCase keys; only token, secret,
     * bid and phone are recovered, and missing keys become "".
     */
    public static Account fromOldV2(String data) {
        if (AppTools.isDebug()) {
            LogUtil.d("fromOldV2 old data:{}", data);
        }
        Account account = new Account();
        data = XCrypto.decrypt(data);
        if (AppTools.isDebug()) {
            LogUtil.d("fromOldV2 decrypt data:{}", data);
        }
        if (!StringUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                account.setAccessToken(jsonObject.optString("accessToken", ""));
                account.setSigSecret(jsonObject.optString("sigSecret", ""));
                account.setBid(jsonObject.optString("bid", ""));
                account.setPhone(jsonObject.optString("phone", ""));
            } catch (JSONException e) {
                LogUtil.wtf(e);
            }
        }
        if (AppTools.isDebug()) {
            LogUtil.d("fromOldV2 account:{}", account.toString());
        }

        return account;
    }

}
