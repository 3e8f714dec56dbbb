// Stand-in for ShareSDK's (cn.sharesdk.framework) PlatformDb: the signed-in account a platform
// holds (user id, token, name, icon, gender and other fields by name).
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<>();

    PlatformDb() {
    }

    public String get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    public String getUserId() {
        return get("userID");
    }

    public String getToken() {
        return get("token");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /**
     * "m", "f" or null.
     */
    public String getUserGender() {
        return get("gender");
    }

    void clear() {
        synchronized (values) {
            values.clear();
        }
    }
}
