package com.lanvotec.util;

import java.security.MessageDigest;

/**
 * MD5 as lower-case hex. A null input gives null, so the parameter is left out.
 */
public class HashUtil {
	public static String hash(String text) {
		if (text == null) {
			return null;
		}
		try {
			StringBuilder sb = new StringBuilder();
			// b & 0xff turns the signed byte into 0-255, so each byte gives exactly two hex digits
			// and the result is always 32 characters.
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
