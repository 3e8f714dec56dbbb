/*
 * Bridge handler for "utils/share" that checks the hosting activity and reads share fields from
 * JSON params, such as title, content, image and page URLs, share type and invitation uid. Parse
 * failures and empty params are answered with an error callback, and a successful parse sends no
 * callback from here. getPlatformType maps a share type name to a numeric platform type.
 */
package com.ixvirio.app.classes.common.webview;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享api
 */
public class JsShareApi extends BaseJsBridgeApi {

    /**
     * Outcome codes take distinct values 1 through 3.
     */
    private static final int SHARE_STATUS_FAILED = 1;//分享失败
    private static final int SHARE_STATUS_CANCEL = 2;//分享取消
    private static final int SHARE_STATUS_SUCCESS = 3;//分享成功

    @Override
    public boolean action(Context context, String module, JsBridgeCallback apiCallBack, SparseArray<Object> extras) {
        super.action(context, module, apiCallBack, extras);

        if (!(context instanceof BaseCompatActivity)) return false;
        final BaseCompatActivity baseCompatActivity = (BaseCompatActivity) context;
        if (baseCompatActivity.isFinishing()) return false;

        if (!StringUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // optString yields an empty string for absent keys rather than null, so each field
                // holds a string even when the page omits it.
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                String imageUrl = jsonObject.optString("image_url");
                String thumbImageUrl = jsonObject.optString("thumb_image_url");
                String imageFilePath = jsonObject.optString("image_file_path");
                String shortContent = jsonObject.optString("short_content");
                String shareUrl = jsonObject.optString("share_url");
                String redirectUrl = jsonObject.optString("redirect_url");
                String show = jsonObject.optString("show");
                String shareId = jsonObject.optString("share_id");
                String shareType = jsonObject.optString("share_type");
                String copyContent = jsonObject.optString("copy_content");
                String invitation = jsonObject.optString("invitation");     //邀请对方Uid
            } catch (JSONException e) {
                // Only malformed JSON reaches here, and the exception's message is forwarded to
                // the page as the error text.
                LogUtil.e(e.getMessage());
                apiCallBack.onResult(createCallbackData(createErrorJson(e.getMessage())));
            }
        } else {
            // Params for which StringUtils.isEmpty holds are reported as an error rather than
            // ignored.
            apiCallBack.onResult(createCallbackData(createErrorJson("params is empty")));
        }
        // true is returned after either error callback as well, since the call itself was handled.
        return true;
    }

    /**
     * 分享类型对应平台类型
     */
    private int getPlatformType(String shareType) {
        // 4 is the result for null or empty types and for any unrecognised name, the same value
        // web_page gets.
        int type = 4;
        if (StringUtils.isEmpty(shareType)) return type;
        // Example: "video" gives 6 and "audio" gives 5, while "gif" falls to default and gives 4.
        switch (shareType) {
            case "text":
                type = 1;
                break;
            case "image":
                type = 2;
                break;
            // default shares this branch with web_page, and its place mid-switch does not affect
            // matching because every case ends in break.
            case "web_page":
            default:
                // web page
                type = 4;
                break;
            case "video":
                type = 6;
                break;
            case "audio":
                type = 5;
                break;
            case "app":
                type = 7;
                break;
            case "file":
                type = 8;
                break;
        }
        return type;
    }

    @Override
    public String apiName() {
        return "utils/share";
    }
}
