package com.ixvirio.app.classes.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.dorrotro.common.tools.SPTools;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stub.host.AppDriver;
import stub.server.StubServer;

/**
 * The JS bridge APIs a page of an internal address (https, a host WebViewActivity lists) calls
 * (without an account, but for the photo upload): a call in, the answer the page gets, a call
 * missing its params refused with the API's own error; and a page elsewhere refused.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewJsBridgeTest {

    private static final String PAGE = "https://site-alpha.example/h5/tools";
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
        // the upload token the app keeps (static cache) is the server's that goes with this test
        com.dorrotro.common.tools.AppTools.getAppCache().remove("user_upload_tokenmixer");
    }

    @Test
    public void cacheTitleTopButtonAndClosing() throws Exception {
        WebPage page = WebPage.open(phone, PAGE);
        assertTrue(page.call("utils/cache", "{\"method\":\"put\",\"key\":\"lesson\",\"value\":\"3\"}").getBoolean("success"));
        assertEquals("3", SPTools.getJsSP().getString("lesson"));
        assertEquals("3", page.call("utils/cache", "{\"method\":\"get\",\"key\":\"lesson\"}").getString("data"));
        assertTrue(page.call("utils/cache", "{\"method\":\"remove\",\"key\":\"lesson\"}").getBoolean("success"));
        assertFalse(page.call("utils/cache", "{\"method\":\"get\",\"key\":\"lesson\"}").has("data"));
        assertEquals("method is put, key is null", WebPage.error(page.call("utils/cache", "{\"method\":\"put\",\"value\":\"1\"}")));
        assertEquals("params = null", WebPage.error(page.call("utils/cache", null)));

        assertEquals("本周任务", page.call("utils/changeTitle", "{\"title\":\"本周任务\"}").getString("data"));
        assertEquals("params = null", WebPage.error(page.call("utils/changeTitle", null)));

        // a top-right button that opens the app's link it names
        String help = "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fsite-alpha.example%2Fh5%2Frules%22%7D";
        assertNull(page.call("event/showTopRightBtn", new JSONObject().put("btn_text", "规则")
                .put("btn_color", "#FF7A45").put("click_url", help).toString(), 500));
        assertEquals("params is empty", WebPage.error(page.call("event/showTopRightBtn", null)));
        AppDriver.findByText(page.activity.getWindow().getDecorView(), "规则").performClick();
        phone.settle(300, 300, 5000);
        WebPage rules = WebPage.onTop(phone);
        assertEquals("https://site-alpha.example/h5/rules", rules.url());

        // a game's "back goes to the root": back closes the page although it has history
        assertNull(rules.call("utils/setBackBtnBackRoot", "{\"backRoot\":false}", 300));
        JSONObject root = rules.call("utils/setBackBtnBackRoot", "{\"backRoot\":true}");
        assertTrue(root.getJSONObject("data").getBoolean("closeweb"));
        shadowOf(rules.webView).setCanGoBack(true);
        rules.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(rules.activity.isFinishing());
        phone.settle(300, 300, 3000);

        // closeCurrentPage finishes the page's screen
        // (the answer goes nowhere: the page's screen is finishing)
        assertNull(page.call("event/closeCurrentPage", "{}", 300));
        assertTrue(page.handled);
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void linksShareStoreDnsAndStubs() throws Exception {
        WebPage page = WebPage.open(phone, PAGE);
        // router: an address in the params' url goes to the browser
        assertTrue(page.call("router", "{\"url\":\"https://www.example.org/news\"}").getBoolean("success"));
        phone.settle(300, 300, 3000);
        Intent browser = phone.external.get(phone.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/news", browser.getDataString());
        // funcRouter: without a link it is not taken; an app link opens its screen (no answer)
        assertNull(page.call("funcRouter", "{}", 300));
        assertFalse(page.handled);
        assertNull(page.call("funcRouter", "{\"routerUrl\":\"zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fsite-beta.example%2Fa%22%7D\"}", 300));
        phone.settle(300, 300, 5000);
        assertEquals("https://site-beta.example/a", WebPage.onTop(phone).url());
        WebPage.onTop(phone).activity.finish();
        phone.settle(300, 300, 3000);

        // share: read, no share client here; empty params refused
        assertNull(page.call("utils/share", "{\"title\":\"好习惯\",\"share_url\":\"https://site-alpha.example/s\"}", 300));
        assertEquals("params is empty", WebPage.error(page.call("utils/share", null)));
        // score: the app's page in the store
        assertTrue(page.call("event/score", null).getBoolean("success"));
        phone.settle(300, 300, 3000);
        assertEquals("market://details?id=" + phone.app.getPackageName(), phone.external.get(phone.external.size() - 1).getDataString());
        // DNS of the server's host (an address answers itself: no lookup leaves the machine)
        assertEquals("127.0.0.1", page.call("utils/getDns", "{\"host_name\":\"127.0.0.1\"}")
                .getJSONObject("data").getJSONArray("ips").getString(0));
        assertEquals("host is null or empty", WebPage.error(page.call("utils/getDns", "{}")));
        // the stubs as written: location and buyCoin answer nothing; an ad SDK is not in the app
        assertNull(page.call("api/v1/location", "{}", 300));
        assertFalse(page.handled);
        assertNull(page.call("game/buyCoin", "{\"coin\":10}", 300));
        assertTrue(page.handled);
        assertNull(page.call("ads/queryAdsStatus", "{}", 300));
        assertNull(page.call("ads/showAds", "{\"ad_id\":\"1\"}", 300));
        assertEquals("params is empty", WebPage.error(page.call("ads/showAds", null)));
        assertEquals("params is empty", WebPage.error(page.call("ads/createAdsInstance", null)));
        assertEquals("params is empty", WebPage.error(page.call("ads/preLoadAds", null)));
        assertEquals("params is empty", WebPage.error(page.call("ads/freedAds", null)));
    }

    @Test
    public void photosFromTheAlbum() throws Exception {
        File photo = new File(phone.app.getExternalFilesDir(null), "DCIM/Camera/p.png");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        String uri = "file://" + photo.getAbsolutePath();
        shadowOf(phone.app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        WebPage page = WebPage.open(phone, PAGE);

        JSONObject info = page.call("utils/getImageInfo", "{\"uri\":\"" + uri + "\"}").getJSONObject("data");
        assertEquals(40, info.getInt("width"));
        assertEquals(30, info.getInt("height"));
        assertEquals(photo.length(), info.getLong("size"));
        assertEquals("uri no exists", WebPage.error(page.call("utils/getImageInfo", "{\"uri\":\"file:///nowhere.png\"}")));
        String base64 = page.call("utils/getImageBase64", "{\"uri\":\"" + uri + "\"}").getString("data");
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()), android.util.Base64.decode(base64, 0)));
        assertEquals("uri = null", WebPage.error(page.call("utils/getImageBase64", "{}")));

        // openPhoto from the album: the album opens, the photo picked there comes back as its uri
        assertNull(page.call("utils/openPhoto", "{\"num\":1,\"type\":1}", 300));
        assertEquals("com.ixvirio.localalbum.view.activity.LocalAlbumActivity", phone.topName());
        JSONObject picked = pick(page, photo);
        assertEquals(uri, picked.getJSONArray("data").getString(0));
        assertEquals("params = null", WebPage.error(page.call("utils/openPhoto", null)));

        // getRes: a sheet offers the camera or the photo picker
        assertNull(page.call("utils/getRes", "{\"type\":\"image\",\"max\":1}", 300));
        assertTrue(AppDriver.dialogTexts().contains(page.activity.getString(com.ixvirio.app.R.string.common_image_pick_photo)));
        assertEquals("No value for max", WebPage.error(page.call("utils/getRes", "{\"type\":\"image\"}")));
        assertEquals("params = null", WebPage.error(page.call("utils/uploadPhoto", null)));
    }

    @Test
    public void photosFromCameraAndAlbumAreUploaded() throws Exception {
        phone.logInNewFamily("135790"); // the upload token is a member's
        shadowOf(phone.app).grantPermissions(android.Manifest.permission.CAMERA);
        WebPage page = WebPage.open(phone, PAGE);
        page.send("utils/uploadPhoto", "{\"num\":1,\"type\":0}");
        phone.settle(300, 300, 3000);
        // the system camera (another app) writes its picture where the app asked, then answers OK
        Intent camera = phone.external.get(phone.external.size() - 1);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream o = phone.app.getContentResolver().openOutputStream(out)) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", o);
        }
        shadowOf(page.activity).receiveResult(camera, Activity.RESULT_OK, null);

        String url = page.answer(10000).getJSONArray("data").getString(0);
        stub.server.UploadStore.Stored stored = phone.server.uploads.files.values().iterator().next();
        assertEquals("mixer", stored.type);
        assertEquals(phone.server.familyByPhone(phone.server.carrierPhone).admin().uid, stored.uid);
        assertTrue(url, url.endsWith(stub.server.UploadStore.FILE_PATH + stored.key));
        assertEquals(40, ImageIO.read(new java.io.ByteArrayInputStream(stored.bytes)).getWidth());

        // from the album (type 1): the photo picked there goes the same way
        File photo = new File(phone.app.getExternalFilesDir(null), "DCIM/Camera/p.png");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(phone.app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        assertNull(page.call("utils/uploadPhoto", "{\"num\":1,\"type\":1}", 300));
        String second = pick(page, photo).getJSONArray("data").getString(0);
        stored = phone.server.uploads.files.get(second.substring(url.length() - stored.key.length()));
        assertEquals(20, ImageIO.read(new java.io.ByteArrayInputStream(stored.bytes)).getWidth());
    }

    @Test
    public void pageOfAnotherAddressIsRefused() throws Exception {
        // the server's own page (http, not a listed host): the internal APIs answer "not internal"
        WebPage page = WebPage.open(phone, "http://127.0.0.1:" + StubServer.PORT + "/pages/customer.html");
        assertEquals("url is not internal", WebPage.error(page.call("utils/cache", "{\"method\":\"put\",\"key\":\"k\",\"value\":\"v\"}")));
        assertEquals("", SPTools.getJsSP().getString("k"));
        assertEquals("url is not internal", WebPage.error(page.call("utils/changeTitle", "{\"title\":\"本页\"}")));
        // an API open to any page still answers
        assertEquals("127.0.0.1", page.call("utils/getDns", "{\"host_name\":\"127.0.0.1\"}")
                .getJSONObject("data").getJSONArray("ips").getString(0));
    }

    /** The album (started for a result) answers with the photo picked, as LocalAlbumActivity does. */
    private JSONObject pick(WebPage page, File photo) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(page.activity).getNextStartedActivityForResult();
        phone.top().activity.finish();
        phone.settle(300, 300, 3000);
        shadowOf(page.activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("selected_img", new String[]{photo.getAbsolutePath()})
                .putExtra("original_images", new int[]{-1}));
        return page.answer(5000);
    }
}
