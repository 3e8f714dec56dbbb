package com.dorrotro.lib.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.dorrotro.lib.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密：本地保存的数据（账号、上传凭证、sd 卡上的登录记录）和接口数据。
 * <p>
 * AES/CBC/PKCS5Padding. The IV is the first 16 bytes of HMAC-SHA256 over the plain text, so one
 * text always gives the same cipher text (AccountManager derives a file key from the output of
 * {@link #encrypt2local}), and decrypting checks that the text was encrypted with the same key and
 * not altered. Cipher text: Base64 (no wrap) of IV followed by the encrypted bytes.
 * <p>
 * {@link #encrypt2server} wraps the cipher text in a JSON object {"data": "..."}, because the HTTP
 * layer sends it as a JSON body or expands it into query parameters. {@link #decrypt} takes both
 * forms. Texts that can't be decrypted give "" from decrypt and null from customDecrypt.
 */
public final class XCrypto {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final String MAC = "HmacSHA256";
    private static final int IV_LENGTH = 16;
    private static final String SERVER_FIELD = "data";
    /**
     * Key material for encrypt2local, encrypt2server and decrypt; custom keys are derived the same
     * way from the caller's key.
     */
    private static final String APP_KEY_SEED = "com.dorrotro.lib.crypto.XCrypto";

    private XCrypto() {
    }

    public static String encrypt2local(String text) {
        return encrypt(APP_KEY_SEED, text);
    }

    public static String encrypt2server(String text) {
        JSONObject object = new JSONObject();
        try {
            object.put(SERVER_FIELD, encrypt(APP_KEY_SEED, text));
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }
        return object.toString();
    }

    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String cipherText = text.trim();
        if (cipherText.startsWith("{")) {
            try {
                cipherText = new JSONObject(cipherText).optString(SERVER_FIELD);
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
                return "";
            }
        }
        String result = decrypt(APP_KEY_SEED, cipherText);
        return result == null ? "" : result;
    }

    public static String customEncrypt(String key, String text) {
        return encrypt(key == null ? "" : key, text);
    }

    public static String customDecrypt(String key, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return decrypt(key == null ? "" : key, text.trim());
    }

    private static String encrypt(String keySeed, String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] plain = text.getBytes(UTF_8);
            byte[] iv = Arrays.copyOf(mac(keySeed, plain), IV_LENGTH);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(keySeed), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain);
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES not available", e);
        }
    }

    /**
     * @return the plain text, or null if the text is not Base64, was encrypted with another key or
     * was altered
     */
    private static String decrypt(String keySeed, String cipherText) {
        byte[] data;
        try {
            data = Base64.decode(cipherText, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            LogUtil.d("decrypt: not base64");
            return null;
        }
        // at least the IV and one cipher block
        if (data.length < IV_LENGTH * 2 || (data.length - IV_LENGTH) % IV_LENGTH != 0) {
            return null;
        }
        byte[] iv = Arrays.copyOf(data, IV_LENGTH);
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, aesKey(keySeed), new IvParameterSpec(iv));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            byte[] expectedIv = Arrays.copyOf(mac(keySeed, plain), IV_LENGTH);
            if (!MessageDigest.isEqual(iv, expectedIv)) {
                LogUtil.d("decrypt: check failed");
                return null;
            }
            return new String(plain, UTF_8);
        } catch (GeneralSecurityException e) {
            LogUtil.d("decrypt: {}", e.getMessage());
            return null;
        }
    }

    private static SecretKeySpec aesKey(String keySeed) throws GeneralSecurityException {
        return new SecretKeySpec(sha256("aes:" + keySeed), "AES");
    }

    private static byte[] mac(String keySeed, byte[] plain) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(MAC);
        mac.init(new SecretKeySpec(sha256("mac:" + keySeed), MAC));
        return mac.doFinal(plain);
    }

    private static byte[] sha256(String text) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF_8));
    }
}
