package cc.belvoza.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network facts of the current activity.
 */
public class DeviceUtil {

	/**
	 * "wifi", "mobile" or "none" (also for a null activity or no connection).
	 */
	public static String getNetWork(Activity activity) {
		if (activity == null) {
			return "none";
		}
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		return "mobile";
	}
}
