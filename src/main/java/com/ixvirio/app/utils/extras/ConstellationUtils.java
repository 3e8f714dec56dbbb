/*
 * Maps a month and day to an entry of the common_constellation string array, using a cutoff day
 * for each month.
 */
package com.ixvirio.app.utils.extras;

import android.content.Context;

public class ConstellationUtils {
    private static final int[] dayArr = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public static String getConstellation(Context context, int month, int day) {
        String[] constellationArr = context.getResources().getStringArray(R.array.common_constellation);
        // Day 25 of month 3 meets cutoff 21 and takes index 3; month 12 can reach index 12, so the
        // array needs 13 entries.
        return day < dayArr[month - 1] ? constellationArr[month - 1] : constellationArr[month];
    }

}
