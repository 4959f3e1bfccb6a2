package cc.belvoza.framework.util;

/**
 * Plain Base64 (no line breaks) between bytes and text.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Throws IllegalArgumentException when the text is no Base64.
	 */
	public static byte[] decode(String text) {
		return java.util.Base64.getDecoder().decode(text);
	}
}
