package cc.belvoza.framework.util;

import android.content.Context;

public class CommonUtils {

	/**
	 * dp to px, rounded, for the screen density of context.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
