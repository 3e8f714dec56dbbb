/*
 * Classifies HTTP status codes by their hundreds digit, so 503 / 100 == 5 makes server5XXError
 * true while 600 gives 6.
 */
package com.ixvirio.app.net.http.utils;

public class NetUtils {
    public static boolean server5XXError(int httpStatusCode) {
        return httpStatusCode > 0 && httpStatusCode / 100 == 5;
    }

    public static boolean server4XXError(int httpStatusCode) {
        return httpStatusCode > 0 && httpStatusCode / 100 == 4;
    }

    public static boolean server404Error(int httpStatusCode) {
        return httpStatusCode == 404;
    }
}
