/*
 * Stand-in for the JNI binding of the app's native socket core (library "valiant", not
 * available). Without the native core there is nothing to start or configure, so init and the
 * path/log setters do nothing; the signature hash check, whose expected value lives in the native
 * code, always refuses.
 */
package org.dorrotro.socket;

import android.content.Context;

public final class SocketJNI {

    private SocketJNI() {
    }

    public static void init(Context context) {
    }

    /**
     * @return false: the app's signature hash is never confirmed
     */
    public static boolean checkHashKey(String hashKey) {
        return false;
    }

    public static void setSavePidPath(String path) {
    }

    public static void setExStoragePath(String path) {
    }

    public static void setLogPath(String path) {
    }

    public static void setLogLevel(int level, boolean console, boolean file) {
    }
}
