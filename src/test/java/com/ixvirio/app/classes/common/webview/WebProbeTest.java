package com.ixvirio.app.classes.common.webview;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dorrotro.common.router.Router;
import com.ixvirio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowJsPromptResult;

import stub.host.AppDriver;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebProbeTest {
    @Test
    public void probe() throws Exception {
        StubServer.reset();
        AppDriver phone = new AppDriver();
        Router.createStationWithUri("zypd://zypd.router.webview?params="
                + java.net.URLEncoder.encode("{\"url\":\"https://site-alpha.example/h5/test\"}", "UTF-8")).start(phone.app);
        phone.settle(500, 300, 3000);
        AppDriver.Screen s = phone.top();
        System.out.println("PROBE top " + phone.topName());
        WebView wv = s.activity.findViewById(R.id.extentionCommonWebView);
        System.out.println("PROBE url " + wv.getUrl() + " last " + shadowOf(wv).getLastLoadedUrl());
        boolean r = shadowOf(wv).getWebChromeClient().onJsPrompt(wv, wv.getUrl(),
                "xiaoenaisdk://utils/cache?flag=3&callback=cb&params=" + java.net.URLEncoder.encode("{\"method\":\"put\",\"key\":\"k\",\"value\":\"v\"}", "UTF-8"),
                "", ShadowJsPromptResult.newInstance());
        phone.step();
        System.out.println("PROBE r=" + r + " last " + shadowOf(wv).getLastLoadedUrl());
        System.out.println("PROBE texts " + AppDriver.texts(s.activity));
    }
}
