// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out the platforms by name. Only
// WeChat is known.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.wechat.friends.Wechat;

public final class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    private ShareSDK() {
    }

    /**
     * The platform called {@code name}, or null for an unknown one.
     */
    public static Platform getPlatform(String name) {
        synchronized (platforms) {
            Platform platform = platforms.get(name);
            if (platform == null && Wechat.NAME.equals(name)) {
                platform = new Wechat();
                platforms.put(name, platform);
            }
            return platform;
        }
    }
}
