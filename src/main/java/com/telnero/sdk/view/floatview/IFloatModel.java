package com.telnero.sdk.view.floatview;

import android.graphics.Rect;

/**
 * What the float icon asks of the window that holds it.
 */
public interface IFloatModel {

	/**
	 * Moves the float window to screen position (x, y).
	 */
	void updateFloatViewXY(int x, int y);

	/**
	 * Visible display area, in the same screen coordinates as raw touch positions.
	 */
	Rect getDisplayFrame();

	/**
	 * state 2 opens the menu beside the icon, state 0 returns to the plain icon; showIcon tells
	 * whether the icon itself is visible meanwhile.
	 */
	void switchFloatView(int state, boolean showIcon);
}
