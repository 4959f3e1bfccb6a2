/*
 * Keeps device and host-app facts in static fields, and the getters read them without any further
 * system calls. The device id is kept in SharedPreferences, so it stays the same across runs until
 * the app's data is cleared.
 */
package cc.belvoza.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.UUID;

/**
 * Device and host-app facts sent with every SDK request. initDeviceInfo runs once at application
 * start; the getters then answer from what it read.
 */
public class DeviceUtil {

	private static final String PREFS_NAME = "jyslDeviceInfo";
	private static final String KEY_UUID = "uuid";

	/**
	 * Every field starts as "", so a getter called before initDeviceInfo, or after a failed read,
	 * returns an empty string and never null.
	 */
	private static String sImei = "";
	private static String sMac = "";
	private static String sDeviceName = "";
	private static String sVersionCode = "";
	private static String sVersionName = "";

	public static void initDeviceInfo(Context context) {
		// A random id made on first run stands in for the IMEI, so no phone permission is needed.
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String uuid = sp.getString(KEY_UUID, "");
		if (uuid.equals("")) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString(KEY_UUID, uuid).apply();
		}
		sImei = uuid;
		sDeviceName = Build.MODEL;
		sMac = readMac(context);
		// A failed package lookup is only logged, and the version fields keep their earlier
		// values, which are "" on the first run.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			sVersionCode = String.valueOf(info.versionCode);
			// versionName can be null in PackageInfo, so it is turned into "".
			sVersionName = info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			JYSLLogUtil.e("DeviceUtil version error:" + e.getMessage());
		}
	}

	private static String readMac(Context context) {
		// Any exception, a missing WifiManager, missing connection info or a null MAC all end in
		// "".
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			JYSLLogUtil.e("DeviceUtil mac error:" + e.getMessage());
		}
		return "";
	}

	public static String getImei() {
		return sImei;
	}

	public static String getMac() {
		return sMac;
	}

	public static String getDeviceName() {
		return sDeviceName;
	}

	public static String getVersionCode() {
		return sVersionCode;
	}

	public static String getVersionName() {
		return sVersionName;
	}
}
