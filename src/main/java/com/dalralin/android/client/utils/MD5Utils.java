/*
 * Computes MD5 digests of strings as lowercase hex text.
 */
package com.dalralin.android.client.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class MD5Utils {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * MD5 of the UTF-8 bytes of str, as 32 lowercase hex characters.
	 */
	public static String md5Digest(String str) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] bytes = digest.digest(str.getBytes(Charset.forName("UTF-8")));
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0x0f after the shift drops the sign bits Java gives negative bytes:
			// byte 0xa5 yields high nibble 10 and low nibble 5, so "a5".
			out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(out);
	}
}
