/*
 * Answers "utils/changeTitle" by reading the "title" string from the JSON params and returning it
 * as the payload of a success reply.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

import org.json.JSONObject;

public class JsTitleApi extends BaseJsBridgeApi {

    @Override
    public String apiName() {
        return "utils/changeTitle";
    }

    @Override
    public boolean isInternal() {
        return true;
    }

    @Override
    public boolean action(Context context, String uri, JsBridgeCallback callback, SparseArray<Object> values) {
        super.action(context, uri, callback, values);
        // Non-activity or finishing contexts return false with no reply.
        if (context instanceof BaseCompatActivity) {
            if (((BaseCompatActivity) context).isFinishing()) {
                return false;
            }
        } else {
            return false;
        }

        // Empty params answer with an error but still return true.
        if (StringUtils.isEmpty(params)) {
            callback.onResult(createCallbackData(createErrorJson("params = null")));
            return true;
        }

        try {
            LogUtil.d("params:  {}", params);
            JSONObject json = new JSONObject(params);
            // getString throws if "title" is absent or null, and the catch turns that into an
            // error reply carrying the exception message.
            String title = json.getString("title");
            callback.onResult(createCallbackData(createSuccessJson(title)));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            callback.onResult(createCallbackData(createErrorJson(e.getMessage())));
        }

        return true;
    }
}
