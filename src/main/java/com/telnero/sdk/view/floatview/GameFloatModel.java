package com.telnero.sdk.view.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.framework.util.UserDateCacheUtil;

import com.telnero.sdk.view.floatview.widget.FloatContainer;
import com.telnero.sdk.view.floatview.widget.GameFloatIcon;
import com.telnero.sdk.view.floatview.widget.MenuLeft;
import com.telnero.sdk.view.floatview.widget.MenuRight;

/**
 * The float window over one game Activity: an application window (the Activity's token) holding a
 * FloatContainer with the GameFloatIcon, placed at (mFloatX, mFloatY), and the menus beside it.
 */
public class GameFloatModel implements IFloatModel {

	/** Screen position of the float window, kept for the life of the process. */
	public static int mFloatX = 0;
	public static int mFloatY = -1;

	private static GameFloatModel sModel = null;

	private final Activity mActivity;
	private final WindowManager mWindowManager;
	private final WindowManager.LayoutParams mParams;
	private final FloatContainer mContainer;
	private final GameFloatIcon mIcon;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mAttached = false;

	/**
	 * A GameFloatModel passed in becomes the current one (each new float icon brings its model);
	 * null returns the current one, which the menus use.
	 */
	public static synchronized GameFloatModel getInstance(IFloatModel model) {
		if (model instanceof GameFloatModel) {
			sModel = (GameFloatModel) model;
		}
		return sModel;
	}

	/**
	 * Builds the window content for activity; nothing is shown until show(). Flag 0: the icon
	 * opens the menus.
	 */
	GameFloatModel(Activity activity) {
		mActivity = activity;
		mWindowManager = activity.getWindowManager();
		if (mFloatY < 0) {
			// First show in this process: the saved height, else a quarter down the screen.
			float savedY = UserDateCacheUtil.getFloatViewYPosition(activity);
			mFloatY = savedY >= 0 ? (int) savedY : activity.getResources().getDisplayMetrics().heightPixels / 4;
		}
		mContainer = new FloatContainer(activity, this);
		mIcon = new GameFloatIcon(activity, 0, this);
		mIcon.setImageResource(ResourcesUtil.getDrawableId(activity, FloatManager.getInstance().getFloatIcon()));
		mContainer.setFloatView(mIcon);

		mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// The Activity's WindowManager gives the window the Activity's token.
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
	}

	Activity getActivity() {
		return mActivity;
	}

	/**
	 * Adds the float window at the saved position; the icon then snaps to the nearer edge and
	 * tucks after a while, as after a release.
	 */
	void show() {
		if (mAttached) {
			return;
		}
		mIcon.setVisibility(View.VISIBLE);
		applyPosition();
		mWindowManager.addView(mContainer, mParams);
		mAttached = true;
		mIcon.startTranslationAnimation(mFloatX);
		// As after a release that snaps it, the next tap opens the menu.
		GlobalVar.getInstance().setgFloatClick(true);
	}

	/**
	 * Closes the menus and removes the float window; the position is kept.
	 */
	void hide() {
		MenuLeft.DestoryInstance();
		MenuRight.DestoryInstance();
		if (mIcon.mTimer != null) {
			mIcon.mTimer.cancel();
			mIcon.mTimer = null;
		}
		if (mAttached) {
			mAttached = false;
			mWindowManager.removeViewImmediate(mContainer);
		}
	}

	boolean isAttached() {
		return mAttached;
	}

	@Override
	public void updateFloatViewXY(int x, int y) {
		mFloatX = x;
		mFloatY = y;
		// Animations and slide timers still running after the window has gone only move the
		// stored position.
		if (mAttached) {
			applyPosition();
			mWindowManager.updateViewLayout(mContainer, mParams);
		}
	}

	/**
	 * The window stays inside the display, so a tucked icon (x at the right edge) shows the part
	 * that its translation leaves in the window.
	 */
	private void applyPosition() {
		Rect frame = getDisplayFrame();
		mParams.x = Math.max(frame.left, Math.min(mFloatX, frame.right - mIcon.width()));
		mParams.y = Math.max(frame.top, Math.min(mFloatY, frame.bottom - mIcon.height()));
		// Only x may lie past the edge (a tucked icon); y is kept as placed.
		mFloatY = mParams.y;
	}

	@Override
	public Rect getDisplayFrame() {
		Rect rect = new Rect();
		mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		if (rect.isEmpty()) {
			// The game window has not been laid out yet.
			rect.set(0, 0, mActivity.getResources().getDisplayMetrics().widthPixels,
					mActivity.getResources().getDisplayMetrics().heightPixels);
		}
		return rect;
	}

	/**
	 * 2: the menu opens at the icon, MenuLeft when the icon is on the left half, MenuRight
	 * otherwise, its head image standing in for the icon; any dismissal brings the icon back.
	 * 0: menus closed, icon shown.
	 */
	@Override
	public void switchFloatView(int state, boolean showIcon) {
		switch (state) {
			case 2:
				// Only a short click opens the menu, not the release of a drag.
				if (!mAttached || !mIcon.isShowAnimation()) {
					return;
				}
				Rect frame = getDisplayFrame();
				PopupWindow menu;
				int gravity;
				int x;
				if (mParams.x + mIcon.width() / 2 < frame.centerX()) {
					MenuLeft left = MenuLeft.getInstance(null);
					if (left == null) {
						left = MenuLeft.getInstance(new MenuLeft(mActivity, mHandler, mIcon, mContainer));
					}
					menu = left;
					gravity = Gravity.LEFT | Gravity.TOP;
					x = mParams.x;
				} else {
					MenuRight right = MenuRight.getInstance(null);
					if (right == null) {
						right = MenuRight.getInstance(new MenuRight(mActivity, mHandler, mIcon, mContainer));
					}
					menu = right;
					// With RIGHT gravity x counts from the right edge: the menu ends where the icon
					// ends.
					gravity = Gravity.RIGHT | Gravity.TOP;
					x = frame.right - mParams.x - mIcon.width();
				}
				menu.setOutsideTouchable(true);
				menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						mIcon.setVisibility(View.VISIBLE);
					}
				});
				mIcon.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
				menu.showAtLocation(mContainer, gravity, x, mParams.y);
				break;
			case 0:
				MenuLeft.DestoryInstance();
				MenuRight.DestoryInstance();
				mIcon.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
				break;
			default:
				JYSLLogUtil.e("GameFloatModel: unknown float state " + state);
				break;
		}
	}
}
