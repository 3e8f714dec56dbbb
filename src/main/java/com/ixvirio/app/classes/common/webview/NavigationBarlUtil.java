package com.ixvirio.app.classes.common.webview;

import android.app.Activity;
import android.view.View;

/**
 * Full-screen pages: hides the bottom navigation bar.
 */
public class NavigationBarlUtil {

    private NavigationBarlUtil() {
    }

    /**
     * Hides the navigation bar and lays the content out behind it. With the sticky immersive flag
     * a swipe from the edge shows the bar for a moment and it hides again by itself.
     */
    public static void hideNavigationBarNew(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flags);
    }
}
