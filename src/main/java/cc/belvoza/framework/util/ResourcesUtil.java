package cc.belvoza.framework.util;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Finds resources by name in the context's package, so the SDK needs no generated R.
 */
public class ResourcesUtil {

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getViewID(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getColorId(Context context, String name) {
		return getId(context, name, "color");
	}

	public static int getStyleId(Context context, String name) {
		return getId(context, name, "style");
	}

	public static int getDimenId(Context context, String name) {
		return getId(context, name, "dimen");
	}

	/**
	 * The colour resource of that name, for TextView.setTextColor.
	 */
	public static ColorStateList getColorState(Context context, String name) {
		return context.getResources().getColorStateList(getColorId(context, name), context.getTheme());
	}

	/**
	 * The text of the string resource of that name.
	 */
	public static String getStringFormResouse(Context context, String name) {
		return context.getResources().getString(getStringId(context, name));
	}
}
