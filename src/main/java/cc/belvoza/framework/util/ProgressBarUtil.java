package cc.belvoza.framework.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One modal loading indicator at a time. hide closes it whichever activity it was shown on,
 * since callers may pass a different activity to hide.
 */
public class ProgressBarUtil {

	private static ProgressDialog sDialog;

	public static void showProgressBar(Activity activity) {
		hideProgressBar(activity);
		sDialog = new ProgressDialog(activity);
		sDialog.setMessage("加载中...");
		sDialog.setCancelable(false);
		sDialog.setCanceledOnTouchOutside(false);
		sDialog.show();
	}

	public static void hideProgressBar(Activity activity) {
		if (sDialog != null) {
			sDialog.dismiss();
			sDialog = null;
		}
	}
}
