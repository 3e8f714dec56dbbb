package com.dorrotro.lib.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XCryptoTest {

    private static final String BODY = "{\"uid\":42,\"name\":\"小明\",\"access_token\":\"t-1\"}";

    @Test
    public void httpPayloadAndLocalDataComeBack() throws Exception {
        // HttpHandleImpl: encrypt2server result is a JSON object (expanded into query params or
        // sent as body), the response goes through decrypt
        String server = XCrypto.encrypt2server(BODY);
        String cipherText = new JSONObject(server).getString("data");
        assertFalse(cipherText.contains("access_token"));
        assertEquals(BODY, XCrypto.decrypt(server));
        assertEquals(BODY, XCrypto.decrypt(cipherText));

        // AccountManager: the account blob, and the sd-card token under a key made from
        // encrypt2local output, which must be the same every time
        assertEquals(BODY, XCrypto.decrypt(XCrypto.encrypt2local(BODY)));
        String fileKey = XCrypto.encrypt2local("Pixel" + "android" + "com.zhangyupaidui.app");
        String stored = XCrypto.customEncrypt(fileKey, "t-1");
        String laterKey = XCrypto.encrypt2local("Pixel" + "android" + "com.zhangyupaidui.app");
        assertEquals("t-1", XCrypto.customDecrypt(laterKey, stored));
    }

    @Test
    public void otherKeyOrAlteredTextGivesNothing() {
        String stored = XCrypto.customEncrypt("key-a", "t-1");
        assertNull(XCrypto.customDecrypt("key-b", stored));

        String local = XCrypto.encrypt2local(BODY);
        char c = local.charAt(30);
        String altered = local.substring(0, 30) + (c == 'A' ? 'B' : 'A') + local.substring(31);
        assertEquals("", XCrypto.decrypt(altered));
        assertEquals("", XCrypto.decrypt("not encrypted"));
        assertEquals("", XCrypto.decrypt(stored));
    }
}
