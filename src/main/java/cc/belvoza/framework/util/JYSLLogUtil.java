/*
 * Sends all SDK messages to Logcat under one tag.
 */
package cc.belvoza.framework.util;

import android.util.Log;

/**
 * SDK log, always under the tag JYSLSDK.
 */
public class JYSLLogUtil {
	public static final String TAG = "JYSLSDK";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	/**
	 * The tag argument only prefixes the message, and the Logcat tag stays TAG.
	 */
	public static void d(String tag, String msg) {
		Log.d(TAG, tag + " " + msg);
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}
}
