/*
 * Tells whether a string is a mobile number: a 1 followed by exactly ten digits, eleven characters
 * in all.
 */
package cc.belvoza.framework.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class VerifyUtil {

	/** Mainland mobile number: 1 followed by ten digits. */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	public static boolean isPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		return PHONE.matcher(phone).matches();
	}
}
