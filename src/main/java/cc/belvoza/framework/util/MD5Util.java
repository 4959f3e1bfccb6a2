/*
 * Computes MD5 digests of text as 32-character lower-case hex.
 */
package cc.belvoza.framework.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5.
 */
public class MD5Util {

	public static String getMd5(String text, String charsetName) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes(charsetName));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Each byte becomes two hex digits, high nibble first. The 0xf mask drops sign
				// extension, so byte -1 gives "ff".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected. A bad charset name
			// becomes IllegalArgumentException.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * MD5 of the UTF-8 bytes (passwords are sent this way).
	 */
	public static String encode(String text) {
		return getMd5(text, "UTF-8");
	}
}
