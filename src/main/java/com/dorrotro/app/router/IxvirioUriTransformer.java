package com.dorrotro.app.router;

import android.net.Uri;

import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.router.UriTransformer;
import com.dorrotro.lib.router.Utils;
import com.dorrotro.lib.utils.StringUtils;

public class IxvirioUriTransformer implements UriTransformer {

    @Override
    public String transform(String unRegisterUriString) {
        LogUtil.d("transform start uri:{}", unRegisterUriString);
        // Null yields an empty string rather than an exception.
        if (unRegisterUriString == null) {
            return "";
        }
        int index = unRegisterUriString.indexOf("?");
        // Only the part before '?' is checked, so a "://" inside a query value is not taken for a
        // scheme.
        String uriStringHead = unRegisterUriString.substring(0, index < 0 ? unRegisterUriString.length() : index);

        if (!uriStringHead.contains("://")) {

            StringBuilder sbFullUri = new StringBuilder();
            sbFullUri.append(AppTools.getAppScheme()).append("://");
            if (!unRegisterUriString.startsWith("/")) {
                sbFullUri.append("/");
            }
            sbFullUri.append(unRegisterUriString);
            unRegisterUriString = sbFullUri.toString();

        } else {

            if (!uriStringHead.contains(":///")) {
                unRegisterUriString = unRegisterUriString.replaceFirst("://", ":///");
            }

        }

        Uri uri = Uri.parse(unRegisterUriString);
        String path = Utils.getRouterPath(uri);

        if (!StringUtils.isEmpty(path) && path.contains(".") && path.startsWith("/")) {
            return unRegisterUriString.replaceFirst("/", "");
        } else {
            return unRegisterUriString;
        }
    }

}
