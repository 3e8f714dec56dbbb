package com.ixvirio.app.classes.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.ixvirio.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppDriver;
import stub.server.StubServer;

/** The app's in-app browser as a user reaches it: pages of the server stand-in, back, video. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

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

    @Test
    public void loginAgreementLinkShowsTheServersPage() throws Exception {
        phone.launch();
        phone.settle();
        if (phone.shows("tv_confirm")) {
            phone.click("tv_confirm"); // the privacy dialog: 同意
            phone.settle();
        }
        // the login screen's "《用户协议》" link: the config centre's agreement link
        TextView policy = (TextView) phone.view("tv_protocol_policy");
        Spanned text = (Spanned) policy.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(policy);
        phone.settle(300, 300, 5000);

        WebPage page = WebPage.onTop(phone);
        String url = page.url();
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/pages/agreement/terms\\.html"));
        assertEquals("用户协议", page.load(url));
        assertTrue(AppDriver.texts(page.activity).contains("用户协议"));

        // the debug address box stays hidden in the release build, whatever the switch says
        assertEquals(View.GONE, page.activity.findViewById(R.id.webview_debug_layout).getVisibility());
        // back with no page history closes the browser, back on the login screen
        page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        phone.settle(300, 300, 3000);
        assertEquals("com.dorrotro.feature.account.view.activity.LoginActivity", phone.topName());
    }

    @Test
    public void pageHistoryAndFullScreenVideo() throws Exception {
        WebPage page = WebPage.open(phone, "https://site-alpha.example/h5/help");
        // a link followed inside the page: back goes back in the page and shows 关闭
        shadowOf(page.webView).pushEntryToHistory("https://site-alpha.example/h5/help/more");
        shadowOf(page.webView).setCanGoBack(true);
        page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.activity.isFinishing());
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertTrue(AppDriver.texts(page.activity).contains(page.activity.getString(R.string.close)));

        // the page's video goes full screen: the window too; back waits until it leaves
        WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
        View player = new View(page.activity);
        chrome.onShowCustomView(player, () -> { });
        View videoLayout = page.activity.findViewById(R.id.video_layout);
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(player.getParent(), videoLayout);
        int flags = page.activity.getWindow().getAttributes().flags;
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());

        chrome.onHideCustomView();
        assertEquals(View.INVISIBLE, videoLayout.getVisibility());
        assertEquals(0, page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
