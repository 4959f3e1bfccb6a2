package com.telnero.sdk.view.floatview;

import android.app.Activity;

import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;

/**
 * The JYSL float icon over the game Activity. showFloat shows it (after each login and from the
 * game); pause, resume and destroy follow the Activity; dissmiss hides it, closeFloat (logout)
 * hides it until the next showFloat. Window work runs on the Activity's UI thread.
 */
public class FloatManager {

	private static FloatManager sInstance = null;

	private GameFloatModel mModel = null;
	/** Shown and not closed: resume brings it back. */
	private boolean mShow = false;
	/** Drawable name of the icon, set by the icon as it shows or tucks. */
	private String mFloatIcon = null;

	public static synchronized FloatManager getInstance() {
		if (sInstance == null) {
			sInstance = new FloatManager();
		}
		return sInstance;
	}

	public void showFloat(final Activity activity) {
		if (activity == null) {
			JYSLLogUtil.e("FloatManager.showFloat: no activity");
			return;
		}
		mShow = true;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mShow) {
					return;
				}
				if (mModel == null || mModel.getActivity() != activity) {
					if (mModel != null) {
						mModel.hide();
					}
					mModel = new GameFloatModel(activity);
				}
				mModel.show();
			}
		});
	}

	/**
	 * Hides the icon and its menus; a later resume shows it again.
	 */
	public void dissmiss() {
		hideWindow();
	}

	/**
	 * Hides the icon until showFloat is called again.
	 */
	public void closeFloat() {
		mShow = false;
		hideWindow();
	}

	public void floatPause() {
		hideWindow();
	}

	public void floatResume(Activity activity) {
		if (mShow) {
			showFloat(activity);
		}
	}

	/**
	 * The Activity is going: its window and views are dropped. A resumed new Activity gets a new
	 * icon if it was shown.
	 */
	public void floatDestroy() {
		hideWindow();
		mModel = null;
	}

	private void hideWindow() {
		final GameFloatModel model = mModel;
		if (model == null) {
			return;
		}
		model.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				model.hide();
			}
		});
	}

	public void setFloatIcon(String iconName) {
		mFloatIcon = iconName;
	}

	/**
	 * Before the icon has set one: "jysl_game_logo" for JYSL_NOMARKED "game", else "jysl_icon9130".
	 */
	public String getFloatIcon() {
		if (mFloatIcon == null) {
			mFloatIcon = "game".equals(PlatformConfig.getInstance().getData("JYSL_NOMARKED", ""))
					? "jysl_game_logo" : "jysl_icon9130";
		}
		return mFloatIcon;
	}
}
