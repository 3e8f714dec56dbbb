/*
 * Converts an HTML string into styled text inside a custom root tag; on API 24 and above, img
 * sources load through MyImageGetter for the given TextView and span tags go to CustomSpanTag.
 */
package com.ixvirio.app.common.utils;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorrotro.lib.log.LogUtil;

public class HtmlUtil {

    public static CharSequence fromHtml(String source, TextView tv) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        LogUtil.d("customhtml 解析文本内容：{}", source);
        // Holds the unwrapped source, so if parsing throws, the plain input text is returned.
        CharSequence result = source;
        source = "<custom>" + source + "</custom>";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                MyImageGetter imageGetter = new MyImageGetter(tv);
                CustomHtmlTagHandler tagHandler = new CustomHtmlTagHandler(imageGetter);
                tagHandler.registerTag("span", new CustomSpanTag());
                result = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
            } else {
                result = Html.fromHtml(source);
            }
        } catch (Exception e) {
        }
        return result;
    }
}
