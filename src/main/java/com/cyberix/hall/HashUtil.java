/*
 * Hashes UTF-8 text with MD5 into a 32-character hex string.
 */
package com.cyberix.hall;

import java.security.MessageDigest;

public final class HashUtil {

	/**
	 * MD5 of the text as lower-case hex.
	 */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking gives 0..255, so each byte becomes exactly two digits; for example, 10
				// becomes "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
