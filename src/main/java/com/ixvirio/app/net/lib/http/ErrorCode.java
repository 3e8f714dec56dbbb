/*
 * Turns a numeric error code into a localized message by looking up a string named error_code_
 * plus the code, falling back to error_code_default.
 */
package com.ixvirio.app.net.lib.http;

import android.content.res.Resources;

import com.ixvirio.app.R;
import com.ixvirio.app.Ixvirio;

public class ErrorCode {
    public static String getErrorMsg(int code) {
        String msg = null;
        Resources resources = Ixvirio.getInstance().getResources();
        if (code == 0) {
            msg = resources.getString(R.string.error_code_default);
        } else {
            int res = resources.getIdentifier("error_code_" + code, "string", "com.ixvirio.app");
            // getIdentifier returns 0 when no such string exists, as for an unknown code, which
            // selects the default.
            if (res > 0) {
                msg = resources.getString(res);
            } else {
                msg = resources.getString(R.string.error_code_default);
            }
        }
        return msg;
    }
}
