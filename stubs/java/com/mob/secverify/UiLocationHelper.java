// Stand-in for SecVerify's (com.mob.secverify) UiLocationHelper: where the sign-in page's own
// views were on screen when the page last closed, by view name, as [x, y, width, height].
package com.mob.secverify;

import java.util.HashMap;
import java.util.List;

public class UiLocationHelper {

    private static final UiLocationHelper INSTANCE = new UiLocationHelper();

    private HashMap<String, List<Integer>> viewLocations;

    private UiLocationHelper() {
    }

    public static UiLocationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Null before the page has closed once.
     */
    public synchronized HashMap<String, List<Integer>> getViewLocations() {
        return viewLocations;
    }

    synchronized void setViewLocations(HashMap<String, List<Integer>> locations) {
        viewLocations = locations;
    }
}
