/*
 * Stand-in for the JNI binding that gives the password of a user's encrypted database (native
 * library, not available). The password is derived from the user id and the app's package name:
 * hex SHA-256 of "<package>:<uid>", so it is the same on every start for the same user.
 */
package org.dorrotro.db;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class GetDbPasswordJNI {

    private GetDbPasswordJNI() {
    }

    /**
     * @param context an android.content.Context (anything else leaves the package name out)
     */
    public static String getDbPassword(String uid, Object context) {
        String packageName = context instanceof Context ? ((Context) context).getPackageName() : "";
        String seed = packageName + ":" + (uid == null ? "" : uid);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
            StringBuilder password = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                password.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return password.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
