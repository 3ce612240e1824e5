/*
 * Turns a string into the hex text of its MD5 digest by way of HexEncoder.
 */
package com.nd.hilauncherdev.plugin.browser.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {
	
	public static String md5Hex(String src){
		// getBytes uses the platform default charset, so the same non-ASCII text can hash
		// differently where the defaults differ.
		byte[] bs = src.getBytes();
		char[] out = HexEncoder.encodeHex(getDigest("MD5").digest(bs));
		return new String(out);
	}
	
	private static MessageDigest getDigest(String algorithm){
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
}
