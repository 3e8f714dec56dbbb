package com.ixvirio.app.utils.extras;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Request signatures.
 */
public class EncrUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private EncrUtil() {
    }

    /**
     * Signs request parameters: the fields are sorted by name, written as
     * "name=urlencoded(value)&" (spaces as %20), the secret is appended and the MD5 of that text,
     * as 32 lower-case hex digits, is the signature. A "sig" field is not part of what is signed,
     * and a null secret counts as "".
     *
     * @throws JSONException when a field cannot be read
     */
    public static String paramsSignature(JSONObject params, String secret) throws JSONException {
        List<String> names = new ArrayList<>();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!"sig".equals(key)) {
                    names.add(key);
                }
            }
        }
        Collections.sort(names);
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(name).append('=').append(encode(String.valueOf(params.get(name)))).append('&');
        }
        if (secret != null) {
            sb.append(secret);
        }
        return md5(sb.toString());
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[digest[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
