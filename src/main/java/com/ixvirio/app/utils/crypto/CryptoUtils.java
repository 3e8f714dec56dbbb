package com.ixvirio.app.utils.crypto;

import android.util.Base64;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.lib.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of local data (log lines, secure cache entries) and of request bodies, with AES-GCM
 * from the platform's JCE. Every result is a one-line JSON object
 * {"key":"local"|"session","iv":base64,"data":base64}; decryptFromJson reads either kind back.
 * <ul>
 * <li>local: a random 128-bit key made on first use and kept in the app's private preferences,
 * so data encrypted on this install stays readable on it and nowhere else;</li>
 * <li>session: a key derived from the signature secret of the signed-in account, which the server
 * issued and so also holds.</li>
 * </ul>
 * Failures are unchecked (IllegalStateException / IllegalArgumentException), since the callers use
 * these from lambdas and interceptors.
 */
public class CryptoUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final String KEY_LOCAL = "local";
    private static final String KEY_SESSION = "session";
    private static final String SP_NAME = "crypto";
    private static final String SP_LOCAL_KEY = "local_key";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile byte[] sLocalKey;

    private CryptoUtils() {
    }

    /**
     * Encrypts with this install's local key. Null stays null.
     */
    public static String encryptToLocal(String plainText) {
        if (plainText == null) {
            return null;
        }
        return encrypt(KEY_LOCAL, localKey(), plainText);
    }

    /**
     * Encrypts a request body with the session key.
     *
     * @throws IllegalStateException when no account with a signature secret is signed in
     */
    public static String encryptToServer(String plainText) {
        if (plainText == null) {
            return null;
        }
        return encrypt(KEY_SESSION, sessionKey(), plainText);
    }

    /**
     * Decrypts what encryptToLocal or encryptToServer (or the server, in the same form) produced.
     * Null stays null.
     *
     * @throws IllegalArgumentException when the text is not such an object, or was changed, or was
     *                                  made with another key
     */
    public static String decryptFromJson(String json) {
        if (json == null) {
            return null;
        }
        byte[] key;
        byte[] iv;
        byte[] data;
        try {
            JSONObject object = new JSONObject(json);
            String keyName = object.getString("key");
            if (KEY_LOCAL.equals(keyName)) {
                key = localKey();
            } else if (KEY_SESSION.equals(keyName)) {
                key = sessionKey();
            } else {
                throw new IllegalArgumentException("unknown key: " + keyName);
            }
            iv = Base64.decode(object.getString("iv"), Base64.NO_WRAP);
            data = Base64.decode(object.getString("data"), Base64.NO_WRAP);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not an encrypted object", e);
        }
        if (iv.length != IV_LENGTH) {
            throw new IllegalArgumentException("bad iv");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            return new String(cipher.doFinal(data), UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot decrypt", e);
        }
    }

    private static String encrypt(String keyName, byte[] key, String plainText) {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] data = cipher.doFinal(plainText.getBytes(UTF_8));
            JSONObject object = new JSONObject();
            object.put("key", keyName);
            object.put("iv", Base64.encodeToString(iv, Base64.NO_WRAP));
            object.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
            return object.toString();
        } catch (GeneralSecurityException | JSONException e) {
            throw new IllegalStateException("cannot encrypt", e);
        }
    }

    private static byte[] localKey() {
        byte[] key = sLocalKey;
        if (key != null) {
            return key;
        }
        synchronized (CryptoUtils.class) {
            if (sLocalKey == null) {
                SPUtils sp = SPUtils.getInstance(SP_NAME);
                String stored = sp.getString(SP_LOCAL_KEY, "");
                byte[] loaded = stored.length() == 0 ? null : Base64.decode(stored, Base64.NO_WRAP);
                if (loaded == null || loaded.length != 16) {
                    loaded = new byte[16];
                    RANDOM.nextBytes(loaded);
                    // Written through before use, so no data is ever encrypted with a key that
                    // is then lost.
                    sp.put(SP_LOCAL_KEY, Base64.encodeToString(loaded, Base64.NO_WRAP), true);
                }
                sLocalKey = loaded;
            }
            return sLocalKey;
        }
    }

    private static byte[] sessionKey() {
        String secret = AccountManager.getAccount() == null ? null : AccountManager.getAccount().getSigSecret();
        if (secret == null || secret.length() == 0) {
            throw new IllegalStateException("no session secret");
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(UTF_8));
            return Arrays.copyOf(digest, 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
