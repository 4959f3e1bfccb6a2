package com.telnero.sdk.view.floatview;

/**
 * Float state shared by the icon's animations and touch handling.
 */
public class GlobalVar {

	private static GlobalVar sInstance = null;

	/**
	 * True once a release, or showing the icon, has snapped it; the next release then counts as a
	 * click that opens the menu. Every tuck frame clears it.
	 */
	private boolean gFloatClick = false;

	public static synchronized GlobalVar getInstance() {
		if (sInstance == null) {
			sInstance = new GlobalVar();
		}
		return sInstance;
	}

	public boolean isgFloatClick() {
		return gFloatClick;
	}

	public void setgFloatClick(boolean floatClick) {
		gFloatClick = floatClick;
	}
}
