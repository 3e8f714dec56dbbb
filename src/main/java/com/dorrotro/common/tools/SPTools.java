/*
 * Hands out three lazily created SPUtils stores: an app-wide one named after the app scheme, and
 * two per-user ones named from the current account uid. On every call, the per-user getters
 * compare their cached uid with AccountManager and rebind when the account changes. Callers should
 * fetch the store each time instead of keeping a reference.
 */
package com.dorrotro.common.tools;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.lib.utils.SPUtils;

public final class SPTools {
    private static SPUtils appSP;

    private static SPUtils userSP;

    private static SPUtils jsSP;

    /**
     * Used by getUserSP. It holds the uid that userSP is bound to.
     */
    private static long uid = -1L;

    /**
     * Used by getJsSP. It holds the uid that jsSP is bound to.
     */
    private static long jsUid = -1L;

    private SPTools() {
    }

    public static SPUtils getAppSP() {
        // Double-checked creation under the class lock. Later calls return the cached store
        // without locking.
        if (appSP == null) {
            synchronized (SPTools.class) {
                if (appSP == null) {
                    appSP = SPUtils.getInstance(AppTools.getAppScheme());
                }
            }
        }
        return appSP;
    }

    public static SPUtils getUserSP() {
        if (userSP == null) {
            synchronized (SPTools.class) {
                if (userSP == null) {
                    uid = AccountManager.getAccount().getUid();
                    // The store name comes from the uid; for example, uid 42 gives "user_42".
                    userSP = SPUtils.getInstance("user_" + uid);
                }
            }
        } else {
            // After an account switch the cached store belongs to the old uid, so it is replaced.
            // The check is repeated inside the lock so that only one thread rebinds.
            if (uid != AccountManager.getAccount().getUid()) {
                synchronized (SPTools.class) {
                    if (uid != AccountManager.getAccount().getUid()) {
                        uid = AccountManager.getAccount().getUid();
                        userSP = SPUtils.getInstance("user_" + uid);
                    }
                }
            }
        }
        return userSP;
    }

    public static SPUtils getJsSP() {
        if (jsSP == null) {
            synchronized (SPTools.class) {
                if (jsSP == null) {
                    jsUid = AccountManager.getAccount().getUid();
                    // Same scheme as getUserSP but with its own uid cache; for example, uid 42
                    // gives "user_js_42".
                    jsSP = SPUtils.getInstance("user_js_" + jsUid);
                }
            }
        } else {
            if (jsUid != AccountManager.getAccount().getUid()) {
                synchronized (SPTools.class) {
                    if (jsUid != AccountManager.getAccount().getUid()) {
                        jsUid = AccountManager.getAccount().getUid();
                        jsSP = SPUtils.getInstance("user_js_" + jsUid);
                    }
                }
            }
        }
        return jsSP;
    }
}
