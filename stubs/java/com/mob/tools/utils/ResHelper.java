// Stand-in for MobTools' ResHelper (com.mob.tools.utils.ResHelper): looks up resources by name.
package com.mob.tools.utils;

import android.content.Context;

public final class ResHelper {

    private ResHelper() {
    }

    /**
     * The id of the app's string resource called {@code name}, or 0 when there is none.
     */
    public static int getStringRes(Context context, String name) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
