package com.ixvirio.app.classes.common.webview;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorrotro.common.router.Router;
import com.ixvirio.app.R;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowJsPromptResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.host.AppDriver;

/**
 * A page in the app's WebView, played as the page's script would: Robolectric's WebView fetches
 * and runs nothing, so the page's load is reported to the app (the page fetched from the server
 * stand-in when it lives there) and its JS bridge calls are made through the WebView's
 * WebChromeClient.onJsPrompt, the way a page's prompt(...) reaches it.
 */
final class WebPage {

    final AppDriver phone;
    final WebViewActivity activity;
    final WebView webView;
    /** What the last call's onJsPrompt returned (whether the bridge handled it). */
    boolean handled;
    private int calls;
    private String callback;
    private String before;

    private WebPage(AppDriver phone) {
        this.phone = phone;
        this.activity = (WebViewActivity) phone.top().activity;
        this.webView = activity.findViewById(R.id.extentionCommonWebView);
    }

    /** The screen the app's router link opened (the WebView on top). */
    static WebPage onTop(AppDriver phone) {
        if (!(phone.top().activity instanceof WebViewActivity)) {
            throw new IllegalStateException("no WebView on top but " + phone.topName());
        }
        return new WebPage(phone);
    }

    /** Opens url with the app's router link (zypd://zypd.router.webview?params={"url":...}). */
    static WebPage open(AppDriver phone, String url) throws Exception {
        String link = "zypd://zypd.router.webview?params="
                + URLEncoder.encode(new JSONObject().put("url", url).toString(), "UTF-8");
        Router.createStationWithUri(link).start(phone.top() == null ? phone.app : phone.top().activity);
        phone.settle(300, 300, 5000);
        return onTop(phone);
    }

    /** The address the app opened in the WebView (its router link's url). */
    String url() {
        return Router.Common.getWebViewStation(activity.getIntent()).getUrl();
    }

    /** The page's load as a WebView reports it; returns the page's title. */
    String load(String url) throws Exception {
        String title = "";
        if (url.startsWith("http://127.0.0.1")) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != 200) throw new IllegalStateException(url + " answered " + c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(new String(out.toByteArray(), StandardCharsets.UTF_8));
                if (m.find()) title = m.group(1);
            }
        }
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        chrome.onProgressChanged(webView, 100);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        chrome.onReceivedTitle(webView, title);
        phone.step();
        return title;
    }

    /**
     * The page calls prompt("xiaoenaisdk://api?flag=..&amp;callback=..&amp;params=...") (params
     * left out when null) and the app runs for up to waitMillis: the answer the app loaded into the
     * page (the callback's JSON, or what it loaded as it is), or null if none came.
     */
    JSONObject call(String api, String params, long waitMillis) throws Exception {
        send(api, params);
        return answer(waitMillis);
    }

    /** The page's prompt(...) of api with params (left out when null). */
    void send(String api, String params) throws Exception {
        callback = "cb" + (++calls);
        String message = "xiaoenaisdk://" + api + "?flag=" + calls + "&callback=" + callback
                + (params == null ? "" : "&params=" + URLEncoder.encode(params, "UTF-8"));
        before = shadowOf(webView).getLastLoadedUrl();
        handled = shadowOf(webView).getWebChromeClient()
                .onJsPrompt(webView, webView.getUrl(), message, "", ShadowJsPromptResult.newInstance());
    }

    /**
     * The answer to the last call the app loaded into the page within waitMillis (the app
     * running): the callback's JSON, or a JSON it loaded as it is; null if none came.
     */
    JSONObject answer(long waitMillis) throws Exception {
        long end = System.currentTimeMillis() + waitMillis;
        while (true) {
            String last = shadowOf(webView).getLastLoadedUrl();
            if (last != null && last.startsWith("javascript:" + callback + "(")) {
                String data = last.substring(last.indexOf("','") + 3, last.lastIndexOf("')"));
                return new JSONObject(URLDecoder.decode(URLDecoder.decode(data, "UTF-8"), "UTF-8"));
            }
            if (last != null && !last.equals(before) && last.startsWith("{")) return new JSONObject(last);
            if (System.currentTimeMillis() > end) return null;
            phone.step();
            Thread.sleep(10);
        }
    }

    /** Taps the shown dialog's view with this text. */
    static void tapInDialog(String text) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            android.view.View v = AppDriver.findByText(d.getWindow().getDecorView(), text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
                v.performClick();
                return;
            }
        }
        throw new IllegalStateException("no dialog shows " + text);
    }

    JSONObject call(String api, String params) throws Exception {
        return call(api, params, 5000);
    }

    /** The error message of a refused call's answer. */
    static String error(JSONObject answer) {
        if (answer == null) throw new AssertionError("no answer");
        if (answer.optBoolean("success")) throw new AssertionError("not refused: " + answer);
        return answer.optJSONObject("error").optString("message");
    }
}
