/*
 * Small queries about the host app and its surroundings: whether a network connection is up,
 * whether the OS is at least Android 4.1, and the app's label.
 */
package cc.belvoza.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.xutils.x;

public class AppInfo {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService may return null, which is treated as no network.
		if (cm == null) {
			return false;
		}
		// With no active network this is null, which also counts as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True from Android 4.1 (JELLY_BEAN) on, which the callers' listeners need.
	 */
	public static boolean SupportAndroidVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * The host application's label.
	 */
	public static String getAppName() {
		Context context = x.app();
		ApplicationInfo info = context.getApplicationInfo();
		return String.valueOf(info.loadLabel(context.getPackageManager()));
	}
}
