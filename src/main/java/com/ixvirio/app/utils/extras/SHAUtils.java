/*
 * Hashes strings with SHA-1 and renders the digest in one of two text forms: fixed-width hex, or
 * signed decimals.
 */
package com.ixvirio.app.utils.extras;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SHAUtils {
	private SHAUtils() {
	}

	public static String SHAEncode(String str) {
		String encodeStr = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA");
			// getBytes uses the platform default charset, so the same text can hash differently
			// where that charset differs.
			messageDigest.update(str.getBytes());
			encodeStr = bytes2HexString(messageDigest.digest());
		} catch (Exception e) {
			// On failure the result stays null.
			e.printStackTrace();
		}
		return encodeStr;
	}

	public static String bytes2HexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF maps a negative byte to 0–255, and single digits get a leading
			// zero; for example, -1 gives "ff" and 10 gives "0a", so a 20-byte digest gives 40
			// characters.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex;
		}
		return ret;
	}

	public static String getSHA(String val) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-1");
		digest.update(val.getBytes());
		byte[] m = digest.digest();
		return getString(m);
	}

	private static String getString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// Each byte is appended as a signed decimal with no separator; for example, {-1, 10}
			// gives "-110", so the length varies and the bytes cannot be recovered.
			sb.append(b[i]);
		}
		return sb.toString();
	}
}
