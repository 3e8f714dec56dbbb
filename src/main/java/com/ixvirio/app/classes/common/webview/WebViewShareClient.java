package com.ixvirio.app.classes.common.webview;

import android.webkit.WebViewClient;

/**
 * The WebViewClient shared by WebViewActivity and WebViewFragment. Each screen subclasses it and
 * handles its own page events and URL schemes; what they pass up with super gets the platform's
 * default handling (load the URL in place, cancel on SSL errors).
 */
public class WebViewShareClient extends WebViewClient {
}
