/*
 * Drives the in-app web page's JS bridge as a logged-in member. AppDriver runs the app and
 * StubServer holds the users, families, tasks and addresses. Each test resets the server, starts
 * from a fresh install, opens a WebPage on an address and calls bridge APIs by name, reading the
 * JSON answer or its error. signedGet replays a page script: it has params signed through
 * utils/signature, unpacks the Base64 and URL-encoded JSON result into a query string and fetches
 * it through get. pageAddress and accountInterface reach the activity's private address field and
 * its registered JS object.
 */
package com.ixvirio.app.classes.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.widget.TextView;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.lib.eventbus.EventBus;
import com.ixvirio.app.zypd.event.AddressSelectEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import stub.host.AppDriver;
import stub.server.State;
import stub.server.StubServer;
import stub.server.TaskStore;

/**
 * The JS bridge APIs that serve a logged-in member (an account logged in through the app): the
 * account, the signature the H5 pages send to the server, the addresses, the pay sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewAccountBridgeTest {

    /**
     * An address the bridge treats as internal: before login it answers "not login" rather than
     * refusing the page, and after login it hands out the account.
     */
    private static final String PAGE = "https://site-beta.example/h5/mine";
    private AppDriver phone;

    @Before
    public void setUp() {
        // Server state is reset before each test, so families or tasks made by an earlier test
        // cannot show up here.
        StubServer.reset();
        phone = new AppDriver();
        phone.freshInstall();
    }

    @After
    public void tearDown() {
        phone.closeAll();
        // Returns the app to a fresh install after its screens are closed, so the next test does
        // not start logged in.
        phone.freshInstall();
    }

    @Test
    public void accountAdsParamsAndBindPhone() throws Exception {
        WebPage out = WebPage.open(phone, PAGE);
        assertEquals("not login", WebPage.error(out.call("event/getAccount", "{}")));
        assertEquals("not login", WebPage.error(out.call("utils/ads/params", "{}")));
        // The logged-out screen is finished and settled before login, so the next WebPage.open
        // gets a screen that reads the new account.
        out.activity.finish();
        phone.settle(300, 300, 3000);

        phone.logInNewFamily("135790");
        // The admin of the family bound to the carrier phone is the member the login created, so
        // its uid and phone are what getAccount must return.
        State.User admin = phone.server.familyByPhone(phone.server.carrierPhone).admin();
        WebPage page = WebPage.open(phone, PAGE);
        JSONObject account = new JSONObject(page.call("event/getAccount", "{}").getString("data"));
        assertEquals(admin.uid, account.getLong("uid"));
        assertEquals(admin.phone, account.getString("phone"));
        // optString gives "" both for a missing key and an empty value, so these two lines only
        // check that the page never receives the token or the signature secret.
        assertEquals("", account.optString("access_token"));
        assertEquals("", account.optString("signature_secret"));
        JSONObject ads = new JSONObject(page.call("utils/ads/params", "{}").getString("data"));
        assertTrue(ads.getInt("screen_width") > 0);
        // the carrier's login bound the phone already
        assertEquals("already bind phone", WebPage.error(page.call("event/bindPhone", "{}")));
    }

    @Test
    public void tokenAndAccountGoToTheAppsOwnPagesOnly() throws Exception {
        phone.logInNewFamily("135790");
        // The quotes in the name test the escaping: the name travels as JSON inside a string
        // literal inside a script call.
        AccountManager.getAccount().setName("王\"芳\"");
        String token = AccountManager.getAccount().getAccessToken();

        // the app's own host: the address carries the token
        WebPage own = WebPage.open(phone, "https://m.ixvirio.com/h5/mine");
        // Only the app's own host has the access token put into the page address.
        assertTrue(pageAddress(own).contains("access_token=" + token));
        own.activity.finish();
        phone.settle(300, 300, 3000);
        // an internal page's script gets the account
        WebPage page = WebPage.open(phone, PAGE);
        accountInterface(page).getAccount("");
        phone.settle(300, 300, 3000);
        // The bridge answers getAccount by loading a script that calls a callback, so the answer
        // is read from the last loaded URL.
        String script = shadowOf(page.webView).getLastLoadedUrl();
        // The text between the first '(' and the last ')' is a quoted JSON string; nextValue
        // unquotes it to a String, which is then parsed as the account object.
        String argument = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        JSONObject account = new JSONObject((String) new JSONTokener(argument).nextValue());
        assertEquals("王\"芳\"", account.getString("name"));
        page.activity.finish();
        phone.settle(300, 300, 3000);

        // a host that only holds the app's name gets neither
        WebPage other = WebPage.open(phone, "https://ixvirio.other.example/h5/mine");
        String address = pageAddress(other);
        assertFalse(address, address.contains(token));
        accountInterface(other).getAccount("");
        phone.settle(300, 300, 3000);
        // No getAccountCallBack script means a host that only contains the app's name got no
        // account at all.
        assertFalse(shadowOf(other.webView).getLastLoadedUrl().contains("getAccountCallBack"));
    }

    /** The page address the app built and loaded (scripts loaded after it replace the last URL). */
    private static String pageAddress(WebPage page) throws Exception {
        // The field is read by reflection because it holds the address with any token added,
        // before later scripts replace the last loaded URL.
        Field address = WebViewActivity.class.getDeclaredField("urlString");
        address.setAccessible(true);
        return (String) address.get(page.activity);
    }

    private static WebViewActivity.InJavaScriptLocalObj accountInterface(WebPage page) {
        // "java_obj" is the name the interface is registered under on the WebView.
        return (WebViewActivity.InJavaScriptLocalObj) shadowOf(page.webView).getJavascriptInterface("java_obj");
    }

    @Test
    public void signedPagesRecordsAndAddresses() throws Exception {
        phone.logInNewFamily("135790");
        State.Family family = phone.server.familyByPhone(phone.server.carrierPhone);
        State.User child = phone.server.addChild(family, "小明");
        TaskStore.Task done = phone.server.tasks.publish(phone.server, child, "整理书包", 5);
        // The task is marked ENDED so that the score records list it, as the first entry with
        // score -5.
        done.status = TaskStore.ENDED;

        // the score records page the config links to, and what its script loads once signed
        String server = "http://127.0.0.1:" + StubServer.PORT;
        // The records page must exist on the server with this title before its script's data call
        // is checked.
        assertTrue(get(server + "/h5/score/records").contains("<title>收支记录</title>"));
        WebPage page = WebPage.open(phone, "https://site-gamma.example/h5/score/records");
        JSONObject records = signedGet(page, server + "/zypd_h5/v1/score/records", new JSONObject());
        assertEquals("奖励小明：整理书包", records.getJSONArray("list").getJSONObject(0).getString("title"));
        assertEquals(-5, records.getJSONArray("list").getJSONObject(0).getInt("score"));
        // A null params string is refused with the API's own error instead of being signed.
        assertEquals("params = null", WebPage.error(page.call("utils/signature", null)));

        // the address page adds an address; the picker hands its id to the app and closes
        JSONObject added = signedGet(page, server + "/zypd_h5/v1/address/add", new JSONObject()
                .put("name", "王芳").put("phone", "13800000001").put("show_address", "北京市海淀区中关村大街1号"));
        // The list comes from the trade path, not the h5 one; the first address added becomes the
        // default.
        JSONArray list = signedGet(page, server + "/zypd_trade/v1/address/list", new JSONObject()).getJSONArray("list");
        assertEquals(added.getLong("id"), list.getJSONObject(0).getLong("id"));
        assertTrue(list.getJSONObject(0).getBoolean("is_default"));
        final List<Long> picked = new ArrayList<>();
        AddressSelectEvent listener = picked::add;
        EventBus.register(listener);
        try {
            // The select call gives no answer within 500 ms; the id reaches the app through the
            // EventBus listener instead.
            assertNull(page.call("event.address.select", "{\"id\":" + added.getLong("id") + "}", 500));
            assertEquals(added.getLong("id"), (long) picked.get(0));
        } finally {
            // Unregistered in finally so the listener never outlives the test, even when an
            // assertion fails.
            EventBus.unregister(listener);
        }
        // (the answer goes nowhere: the page's screen is finishing)
        assertNull(page.call("event/closeCurrentPage", "{}", 300));
        assertTrue(page.handled);
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void paySheetAndWeChatService() throws Exception {
        phone.logInNewFamily("135790");
        WebPage page = WebPage.open(phone, PAGE);
        // business is a JSON object sent as a string value, so it is nested inside the params.
        assertNull(page.call("event/bank/open", new JSONObject().put("business", "{\"module\":\"score\",\"product\":\"s100\"}")
                .put("channel", "native_wx").put("amount", "6.00").put("title", "购买100积分").toString(), 500));
        // The native pay sheet shows the title and amount exactly as the page passed them.
        assertEquals("购买100积分", ((TextView) phone.view("tv_title")).getText().toString());
        assertEquals("6.00", ((TextView) phone.view("tv_price")).getText().toString());
        assertEquals("params = null", WebPage.error(page.call("event/bank/open", null)));

        // WeChat customer service: there is no WeChat on this phone
        assertNull(page.call("event.feedback.wechat", "{}", 300));
        // With no WeChat installed, the bridge only shows this toast and sends no answer.
        assertEquals("未检测到微信客户端，请安装后重试", ShadowToast.getTextOfLatestToast());
    }

    /** What a page's script does: has params signed by utils/signature, then GETs url with them. */
    private static JSONObject signedGet(WebPage page, String url, JSONObject params) throws Exception {
        JSONObject answer = page.call("utils/signature", params.toString());
        // The signature result is Base64 of URL-encoded JSON and is decoded in that order, the
        // reverse of how the bridge built it.
        String text = new String(Base64.decode(answer.getJSONObject("data").getString("result"), Base64.DEFAULT), StandardCharsets.UTF_8);
        JSONObject signed = new JSONObject(URLDecoder.decode(text, "UTF-8"));
        StringBuilder q = new StringBuilder();
        for (Iterator<String> it = signed.keys(); it.hasNext(); ) {
            String k = it.next();
            // "?" comes before the first pair and "&" before the rest; keys and values are
            // form-encoded, so {"a":"x y"} becomes "?a=x+y".
            q.append(q.length() == 0 ? "?" : "&").append(URLEncoder.encode(k, "UTF-8")).append('=')
                    .append(URLEncoder.encode(signed.getString(k), "UTF-8"));
        }
        String body = get(url + q);
        return new JSONObject(body);
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // For codes of 400 and up the error stream is read, so a failure message carries the
        // server's body.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        // Any code but 200 fails the test with the URL, the code and that body.
        if (c.getResponseCode() != 200) throw new AssertionError(url + " answered " + c.getResponseCode() + " " + out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
