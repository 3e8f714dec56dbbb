/*
 * Checks EncrUtil.paramsSignature: fields are signed in key order with values taken as text, an
 * existing sig field is left out, and the secret is hashed too, so a changed value or secret gives
 * a different signature.
 */
package com.ixvirio.app.utils.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONObject;
import org.junit.Test;

public class EncrUtilTest {

    @Test
    public void signatureCoversSortedFieldsAndSecret() throws Exception {
        JSONObject a = new JSONObject().put("ts", 100).put("xea_os", "android").put("lang", "zh CN");
        // b holds the same fields in another order and ts as the string "100", so the equal
        // signature below shows neither key order nor value type counts.
        JSONObject b = new JSONObject().put("lang", "zh CN").put("ts", "100").put("xea_os", "android");
        String sig = EncrUtil.paramsSignature(a, "secret");
        // md5("lang=zh%20CN&ts=100&xea_os=android&secret")
        assertEquals("7396906eea59728bceacf58853f0f02d", sig);
        assertEquals(sig, EncrUtil.paramsSignature(b, "secret"));
        // an earlier "sig" field is not signed again
        assertEquals(sig, EncrUtil.paramsSignature(b.put("sig", "old"), "secret"));
        assertNotEquals(sig, EncrUtil.paramsSignature(a, "other"));
        // put changes a in place, so this signs ts as 101.
        assertNotEquals(sig, EncrUtil.paramsSignature(a.put("ts", 101), "secret"));
    }
}
