/*
 * Stand-in for the app's native licence / tamper check (XAuth, backed by the native libraries
 * "valiant" and "mzd", which are not available). The check can't be performed without them, so it
 * always refuses.
 */
package com.dorrotro.lib.auth;

import android.content.Context;

public final class XAuth {

    private XAuth() {
    }

    /**
     * @return false: the installation is never verified
     */
    public static boolean verify(Context context) {
        return false;
    }
}
