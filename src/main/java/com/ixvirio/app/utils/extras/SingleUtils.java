/*
 * Holds date and distance helpers. Birthdays are Unix timestamps in seconds, multiplied by 1000
 * for Calendar and read in the default time zone. Distances use the haversine formula on a sphere
 * with the equatorial radius and are rounded up for display. A coordinate pair of exactly (0, 0)
 * is treated as unknown.
 */
package com.ixvirio.app.utils.extras;

import android.content.Context;

import java.util.Calendar;

public final class SingleUtils {

    public static int countAge(long birthday) {
        Calendar cal = Calendar.getInstance();

        // A birthday later than the current time is rejected with an exception.
        if (cal.getTimeInMillis() < birthday * 1000) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;  //注意此处，如果不加1的话计算结果是错误的
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTimeInMillis(birthday * 1000);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Subtracts a year when this year's birthday has not arrived; for example, born 15 June
        // 2000 and today 10 June 2024 gives 24 - 1 = 23, while on 15 June it stays 24.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    public static String getConstellation(Context context, long birthday) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthday * 1000);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return ConstellationUtils.getConstellation(context, month, day);
    }

    public static String distanceFormat(double long1, double lat1, double long2, double lat2) {
        if ((long1 != 0.0D || lat1 != 0.0D) && (long2 != 0.0D || lat2 != 0.0D)) {
            int meters = (int) distance(long1 , lat1 , long2 , lat2);
            // Rounds up to the next hundred metres through 1000 and to the next kilometre beyond
            // that, and exact values still go up: 250 gives "300m", 300 gives "400m", 1000 gives
            // "1100m" and 1500 gives "2km".
            return meters <= 1 ? "1m" : (meters > 1 && meters <= 1000 ? (meters / 100 + 1) + "00m" : meters / 1000 + 1 + "km");
        } else {
            return "";
        }
    }

    public static String distanceFormat(long distance) {
        // A negative distance gives ""; otherwise the same rounding as the coordinate overload
        // applies.
        if (distance < 0L) {
            return "";
        } else {
            return distance <= 1L ? "1m" : (distance > 1L && distance <= 1000L ? distance / 100L + 1L + "00m" : distance / 1000L + 1L + "km");
        }
    }

    public static double distance(double long1, double lat1, double long2, double lat2) {
        if ((long1 != 0.0D || lat1 != 0.0D) && (long2 != 0.0D || lat2 != 0.0D)) {
            double radLat1 = lat1 * 3.141592653589793D / 180.0D;
            double radLat2 = lat2 * 3.141592653589793D / 180.0D;
            double radLongDiff = (long1 - long2) * 3.141592653589793D / 180.0D;
            double sinLat = Math.sin((radLat1 - radLat2) / 2.0D);
            double sinLong = Math.sin(radLongDiff / 2.0D);
            double angle = 2.0D * Math.asin(Math.sqrt(sinLat * sinLat + Math.cos(radLat1) * Math.cos(radLat2) * sinLong * sinLong));
            // 6378137 metres is the WGS84 equatorial radius, so the result is in metres; it is -1
            // when either point is (0, 0).
            return angle * 6378137.0D;
        } else {
            return -1.0D;
        }
    }


}
