/*
 * Computes an HMAC-SHA1 signature of a string under a string key, both turned into bytes with the
 * platform default charset.
 */
package com.dorrotro.common.tools;

import com.dorrotro.lib.log.LogUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AuthTools {
    private AuthTools() {
    }

    /**
     * Returns the raw 20-byte MAC. If the provider lacks HmacSHA1, it logs and returns an empty
     * array; a rejected key surfaces as InvalidKeyException.
     */
    public static byte[] sign(String dataString, String secretKey) throws InvalidKeyException {
        try {
            Mac hmac = Mac.getInstance("HmacSHA1");
            byte[] key = secretKey.getBytes();
            SecretKeySpec localMac = new SecretKeySpec(key, "HmacSHA1");
            hmac.init(localMac);
            byte[] aubArray = dataString.getBytes();
            return hmac.doFinal(aubArray);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.d("no algorithm called HmacSHA1!");
            e.printStackTrace();
        }
        return new byte[0];
    }
}
