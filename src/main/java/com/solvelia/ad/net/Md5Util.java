/*
 * Produces the lowercase hexadecimal MD5 of a string; HttpRequester uses it for request
 * signatures.
 */
package com.solvelia.ad.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	private static final char[] hexChars = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String md5(String str) {
		// getBytes() uses the platform default charset, so non-ASCII input hashes according to
		// that charset.
		byte[] message = str.getBytes();
		MessageDigest digest = getDigest("MD5");
		byte[] digestResult = digest.digest(message);
		char[] hexDigest = toHex(digestResult);
		return new String(hexDigest);
	}

	private static char[] toHex(byte[] digest) {
		int digestLength = digest.length;
		char[] hexDigest = new char[digestLength * 2];
		int i = 0;

		int j = 0;
		while (j < digestLength) {
			// Masking before the shift keeps the index in 0..15 even for negative bytes: 0xA7
			// yields 'a' then '7'.
			byte highHalf = (byte) ((digest[j] & 0xF4) >>> 4);
			hexDigest[(i++)] = hexChars[highHalf];

			int lowHalf = digest[j] & 0xF;
			hexDigest[(i++)] = hexChars[lowHalf];
			j++;
		}
		return hexDigest;
	}

	private static MessageDigest getDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException ex) {
			// Every Java platform must provide MD5, so this path is not expected in practice.
			throw new RuntimeException(ex.getMessage());
		}
	}
}
