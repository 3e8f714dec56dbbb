package com.ixvirio.app.utils.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilsTest {

    @Test
    public void cacheEntriesLogLinesAndBodiesComeBack() throws Exception {
        // SecurityCacheStore keeps {"content","expire"} encrypted; log lines are written one per
        // line
        String entry = "{\"content\":\"小明的任务\",\"expire\":3600}";
        String stored = CryptoUtils.encryptToLocal(entry);
        assertFalse(stored.contains("小明") || stored.contains("\n"));
        assertEquals(entry, CryptoUtils.decryptFromJson(stored));

        // BaseApi: the body goes out as a JSON object, the response data comes back through Gson
        String body = "{\"uid\":7,\"score\":10}";
        String request = CryptoUtils.encryptToServer(body);
        String data = new JSONObject(request).getString("data");
        assertEquals(body, CryptoUtils.decryptFromJson(request));
        assertEquals(body, CryptoUtils.decryptFromJson(new Gson().toJson(data)));

        // altered text is not returned as plain text
        String altered = (stored.charAt(5) == 'A' ? 'B' : 'A') + "";
        altered = stored.substring(0, 5) + altered + stored.substring(6);
        assertEquals("", CryptoUtils.decryptFromJson(altered));
    }
}
