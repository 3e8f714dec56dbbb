/*
 * Drives a freshly installed app with links that arrive from outside and checks which screens each
 * link opens. Before and after each test, the stub server is reset and the app is reinstalled, so
 * no login or history carries over. follow() sends a BROWSABLE VIEW intent and lets the app
 * settle. It then returns the simple class names of the screens added to the driver's history
 * during that call. A router link wrapped in either openlink alias must reach WebViewActivity by
 * way of NotificationCenterActivity, and a router link whose params are not JSON must fall back to
 * the launcher.
 */
package com.dorrotro.common.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import stub.host.AppDriver;
import stub.server.StubServer;

/** A link from outside (a browser, another app) into the app: the manifest's VIEW filters. */
@RunWith(RobolectricTestRunner.class)
public class OpenLinkManagerActivityTest {

    private AppDriver phone;

    @Before
    public void setUp() {
        StubServer.reset();
        phone = new AppDriver();
        phone.freshInstall();
    }

    @After
    public void tearDown() {
        phone.closeAll();
        phone.freshInstall();
    }

    /** The screens the link opened, in order. */
    private List<String> follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        // History grows across calls within one test, so its size is taken first and only the
        // screens opened by this link are reported.
        int from = phone.history.size();
        phone.open(view);
        phone.settle(500, 300, 5000);
        List<String> opened = new ArrayList<>();
        for (AppDriver.Screen s : phone.history.subList(from, phone.history.size())) {
            // Simple names are compared, so screens are matched by class alone, not by package.
            opened.add(s.activity.getClass().getSimpleName());
        }
        return opened;
    }

    @Test
    public void routerLinkOpensItsScreenBrokenLinkTheLauncher() throws Exception {
        // URLEncoder turns the JSON's braces, quotes, colons and slashes into percent escapes, so
        // the page URL survives inside the outer link's uri value.
        String page = "zypd://zypd.router.webview?params=" + URLEncoder.encode("{\"url\":\"https://site-alpha.example/h5/invite\"}", "UTF-8");
        List<String> opened = follow("zypd://openlink?uri=" + page);
        assertEquals("[OpenLinkManagerActivity, NotificationCenterActivity, WebViewActivity]", opened.toString());
        // The page URL is read back from the intent of the top screen, which shows the JSON was
        // decoded all the way through to the WebView.
        assertEquals("https://site-alpha.example/h5/invite",
                com.dorrotro.common.router.Router.Common.getWebViewStation(phone.top().activity.getIntent()).getUrl());

        // the second alias routes the same way
        opened = follow("zypd://openlink2?uri=" + page);
        assertEquals("[OpenLinkManagerV2Activity, NotificationCenterActivity, WebViewActivity]", opened.toString());

        // a parameter before uri= is not part of the link
        opened = follow("zypd://openlink?from=sms&uri=" + page);
        assertEquals("[OpenLinkManagerActivity, NotificationCenterActivity, WebViewActivity]", opened.toString());

        // a broken router uri (its params not JSON): the launcher
        opened = follow("zypd://openlink?uri=zypd://zypd.router.webview?params=%7Burl");
        // Only the first two screens are checked, so anything the launcher opens afterwards does
        // not affect the test.
        assertEquals("OpenLinkManagerActivity", opened.get(0));
        assertEquals("LauncherActivity", opened.get(1));
    }
}
