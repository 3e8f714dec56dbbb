package com.dorrotro.lib.http;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Builds GET and POST calls. encryptType is a bit mask: 0x1 encrypts the request, 0x10 decrypts the
 * response (17 does both, 0 neither).
 */
public interface HttpExecutor {

    HttpCall encryptGet(String url, Map<String, ?> requestParams, int encryptType);

    HttpCall encryptPost(String url, Map<String, ?> requestParams, int encryptType);

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex characters, used for request signatures.
     */
    final class MD5 {

        private static final char[] HEX = "0123456789abcdef".toCharArray();

        private MD5() {
        }

        public static String encryptStringWithMD5(String text) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] bytes = digest.digest(text.getBytes("UTF-8"));
                char[] chars = new char[bytes.length * 2];
                for (int i = 0; i < bytes.length; i++) {
                    chars[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
                    chars[i * 2 + 1] = HEX[bytes[i] & 0xf];
                }
                return new String(chars);
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
