/*
 * Fetches upload tokens from the server for guests and for logged-in users. It caches each token
 * encrypted in the app disk cache, with a lifetime equal to the server's next_updated_at minus the
 * adjusted current time in seconds. The upload zone is cached alongside the token. The Observable
 * methods cache as a side effect of the response. syncGetUploadUserToken reads the cache first and
 * falls back to a blocking request that goes through the same saveCache.
 */
package com.dorrotro.common.api.http;

import com.dorrotro.common.framwork.BaseApi;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.lib.crypto.XCrypto;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.CacheDiskUtils;
import com.dorrotro.lib.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class UploadTokenApi extends BaseApi {


    /**
     * Sent as the upload_type parameter and appended to the user token cache key, so each type is
     * cached separately.
     */
    public static final String API_GET_LOGIN_UPLOAD_TYPE_TASK = "task"; //任务图片
    public static final String API_GET_LOGIN_UPLOAD_TYPE_AVATAR = "avatar"; //本人头像
    public static final String API_GET_LOGIN_UPLOAD_TYPE_IMAGE = "img";   //相册
    public static final String API_GET_LOGIN_UPLOAD_TYPE_MIXER = "mixer";


    /**
     * Relative paths; createUrl prefixes them with the executor's current server address on every
     * call.
     */
    private final String API_GET_GUEST_UPLOAD_TOKEN, API_GET_USER_UPLOAD_TOKEN;

    public UploadTokenApi() {
        API_GET_GUEST_UPLOAD_TOKEN = "/zypd_third/v1/upload/get_reg_avatar_token";
        API_GET_USER_UPLOAD_TOKEN = "/zypd_third/v1/upload/get_qiniu_token";
    }

    @Override
    protected String createUrl(String api) {
        return httpExecutor.getServerAddress() + api;
    }


    /**
     * Emits the raw JSON response string, not the extracted token. Cache failures are logged and
     * swallowed, so the emission still reaches subscribers.
     */
    public Observable<String> getUploadUserToken(final String uploadType) {
        Map<String, String> maps = new HashMap<>(1);
        maps.put("upload_type", uploadType);
        return httpExecutor.getWithObservable(createUrl(API_GET_USER_UPLOAD_TOKEN), maps, String.class, false, true)
                .doOnNext(token -> {
                    try {
                        saveCache(uploadType, token);
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }
                });
    }

    /**
     * Unlike saveCache, this uses optString, so missing fields become "". An expired or missing
     * lifetime leaves any earlier cached guest token in place instead of removing it.
     */
    public Observable<String> getUploadGuestToken() {
        return httpExecutor.getWithObservable(createUrl(API_GET_GUEST_UPLOAD_TOKEN), null, String.class, false, true)
                .doOnNext(result -> {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.optString("upload_token", "");
                        String zone = jsonObject.optString("zone", "");
                        LogUtil.d("token received");
                        // Lifetime in seconds. For example, next_updated_at 1000 with an adjusted
                        // now of 400 gives 600. A missing field gives 0 minus now, which is
                        // negative.
                        int end = (int) (jsonObject.optLong("next_updated_at", 0L) - TimeTools.getAdjustCurrentSeconds());
                        if (end > 0) {
                            LogUtil.d("cache token");
                            AppTools.getAppCache().put("guest_upload_token", XCrypto.encrypt2local(token), end);
                        }
                        AppTools.getAppCache().put("upload_token_zone", zone);

                    } catch (JSONException e) {
                        LogUtil.e(e.getMessage());
                    }
                });
    }

    /**
     * 同步获取用户token
     *
     * @param uploadType 上传类型,参数见{@link UploadTokenApi}
     *
     */
    public String syncGetUploadUserToken(final String uploadType) throws Exception {
        final CacheDiskUtils cache = AppTools.getAppCache();
        String token = "";
        // Cache key is the prefix plus the type, for example "user_upload_tokenavatar"; entries
        // expire on the lifetime set in saveCache.
        String data = cache.getString("user_upload_token" + uploadType, "");
        if (!StringUtils.isEmpty(data)) {
            token = XCrypto.decrypt(data);
            LogUtil.d("使用 syncGetUploadUserToken");
        }
        // An empty cache, or a decrypt that yields empty, triggers a blocking GET on the calling
        // thread.
        if (StringUtils.isEmpty(token)) {
            Map<String, String> maps = new HashMap<>(1);
            maps.put("upload_type", uploadType);
            String result = httpExecutor.execute("GET", createUrl(API_GET_USER_UPLOAD_TOKEN), maps);
            token = saveCache(uploadType, result);
        }
        return token;
    }

    /**
     * Uses getString, so a response without upload_token or zone throws JSONException to the
     * caller instead of caching blanks.
     */
    private String saveCache(final String uploadType, String result) throws Exception {
        JSONObject jsonObject = new JSONObject(result);
        String token = jsonObject.getString("upload_token");
        String zone = jsonObject.getString("zone");
        // A non-positive lifetime, for example when next_updated_at is absent, removes the cached
        // entry so a stale token is not served.
        int end = (int) (jsonObject.optLong("next_updated_at", 0L) - TimeTools.getAdjustCurrentSeconds());
        if (end > 0) {
            AppTools.getAppCache().put("user_upload_token" + uploadType, XCrypto.encrypt2local(token), end);
        } else {
            AppTools.getAppCache().remove("user_upload_token" + uploadType);
        }
        // The zone is shared by all upload types and is overwritten on every successful parse.
        AppTools.getAppCache().put("upload_token_zone", zone);
        return token;
    }


}
