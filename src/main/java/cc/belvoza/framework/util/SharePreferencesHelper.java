/*
 * A lazily created singleton that reads and writes single string entries in any named
 * SharedPreferences file, with the caller choosing the file name and mode.
 */
package cc.belvoza.framework.util;

import android.content.Context;

/**
 * String values in named SharedPreferences files ("data", "datauser", "belvozaSdkData", …).
 */
public class SharePreferencesHelper {
	private static SharePreferencesHelper instance;
	private static byte[] lock = new byte[0];

	private SharePreferencesHelper() {

	}

	public static SharePreferencesHelper getInstance() {
		// The outer check skips locking once the instance exists, and the inner check stops two
		// racing threads from both constructing it.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SharePreferencesHelper();
				}
			}
		}
		return instance;
	}

	public String getCommonPreferences(Context context, int mode, String prefsName, String key, String defValue) {
		return context.getSharedPreferences(prefsName, mode).getString(key, defValue);
	}

	public void setCommonPreferences(Context context, int mode, String prefsName, String key, String value) {
		// apply writes to disk in the background, but a following get already sees the new value.
		context.getSharedPreferences(prefsName, mode).edit().putString(key, value).apply();
	}
}
