// Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends.Wechat). Signing in goes
// through the WeChat client: without it installed the action fails with
// WechatClientNotExistException; with it, this stand-in still cannot talk to the client and
// reports that as the error.
package cn.sharesdk.wechat.friends;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mob.MobSDK;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    private static final String CLIENT_PACKAGE = "com.tencent.mm";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected void requestUserInfo(String account) {
        if (!isClientInstalled()) {
            notifyError(ACTION_USER_INFOR, new WechatClientNotExistException());
            return;
        }
        notifyError(ACTION_USER_INFOR, new IllegalStateException("WeChat authorization is not available in this build"));
    }

    private static boolean isClientInstalled() {
        Context context = MobSDK.getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
