/*
 * Answers two device questions: whether a package is installed, found by asking PackageManager for
 * its info, and the default display's height in pixels.
 */
package cc.belvoza.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class ComUtil {

	/**
	 * True when the package is installed on this device.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra package details; the answer depends only on whether this
			// lookup throws.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Screen height in pixels.
	 */
	public static int getHpixels(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
}
