package com.ixvirio.app.utils.crypto;

import com.dorrotro.lib.crypto.XCrypto;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * The app's encryption of local data (log lines, secure cache entries) and of encrypted request
 * bodies. It uses the same scheme as the rest of the app, XCrypto (AES/CBC with an HMAC-derived
 * IV from the platform's JCE), so there is one format for everything the app encrypts.
 */
public class CryptoUtils {

    private CryptoUtils() {
    }

    /**
     * Encrypts text to keep on the device: Base64 on one line, so it also fits a log line.
     * Null gives "".
     */
    public static String encryptToLocal(String text) {
        return XCrypto.encrypt2local(text);
    }

    /**
     * Encrypts a request body: a JSON object {"data": cipher text}, which the HTTP layer sends as
     * the request's parameters.
     */
    public static String encryptToServer(String text) {
        return XCrypto.encrypt2server(text);
    }

    /**
     * Decrypts what encryptToLocal or encryptToServer made, or the server's encrypted data in
     * either form (the JSON object or the bare cipher text, as a JSON string value or not).
     *
     * @return the plain text, or "" when the text is empty, not encrypted with the app's key, or
     * altered
     */
    public static String decryptFromJson(String json) {
        if (json == null) {
            return "";
        }
        String text = json.trim();
        if (text.startsWith("\"")) {
            // A JSON string value (as Gson writes a bare string, with its escapes).
            try {
                Object value = new JSONTokener(text).nextValue();
                if (value instanceof String) {
                    text = (String) value;
                }
            } catch (JSONException e) {
                return "";
            }
        }
        return XCrypto.decrypt(text);
    }
}
