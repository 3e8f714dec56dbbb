/*
 * Checks query parsing in UrlUtil into a Bundle or a JSONObject: percent-encoded values come back
 * decoded, a key without '=' maps to an empty string, the part after '#' is not read as a
 * parameter, and a repeated key keeps its last value.
 */
package com.ixvirio.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlUtilTest {

    @Test
    public void pageProtocolAndSignedQueryAreRead() throws Exception {
        // WebViewActivity: xiaoenaisdk://changeTitle?params=<url-encoded JSON>
        Bundle bundle = UrlUtil.decodeUri("xiaoenaisdk://changeTitle?params=%7B%22title%22%3A%22%E4%BB%BB%E5%8A%A1%20%E5%88%97%E8%A1%A8%22%7D&flag#top");
        assertEquals("任务 列表", new JSONObject(bundle.getString("params")).getString("title"));
        // flag has no '=', so it maps to "" rather than being absent.
        assertEquals("", bundle.getString("flag"));
        // top follows '#', so it is not a key of the bundle.
        assertNull(bundle.getString("top"));

        // the signed query of a page URL (no scheme, no '?'), as EncrUtil signs it
        JSONObject query = UrlUtil.decodeUriToJsonObject("ts=100&xea_os=android&lang=zh_CN&ts=101");
        // ts appears twice, and the later value 101 replaces 100.
        assertEquals("101", query.getString("ts"));
        assertEquals("zh_CN", query.getString("lang"));

        // a URL without a query has no parameters
        assertFalse(UrlUtil.decodeUriToJsonObject("zypd://router/web").keys().hasNext());
    }
}
