package com.example.dkmsdk_demo;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.telnero.sdk.view.floatview.widget.FloatContainer;

/** Helpers for tests that start logged in: the first start's register dialog, the float window. */
public abstract class SdkUserTest extends GameTestBase {

	protected String account;
	protected String password;

	/** A first start's registration, as GameTestBase.registerNewUser does it. */
	protected void register() throws Exception {
		account = registerNewUser();
		password = registeredPassword;
	}

	protected long count(int code) {
		return results().stream().filter(r -> r.startsWith(code + " ")).count();
	}

	/** The float window added through the game's window manager and still attached, or null. */
	protected FloatContainer floatWindow() {
		idle();
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
			if (v instanceof FloatContainer && v.isAttachedToWindow()) {
				return (FloatContainer) v;
			}
		}
		return null;
	}

	protected static WindowManager.LayoutParams pos(View window) {
		return (WindowManager.LayoutParams) window.getLayoutParams();
	}

	/** A touch at screen point (x, y). */
	protected static void touch(View window, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		window.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	/** A short tap on the float icon. */
	protected static void tap(View window) {
		touch(window, MotionEvent.ACTION_DOWN, pos(window).x + 20, pos(window).y + 20);
		touch(window, MotionEvent.ACTION_UP, pos(window).x + 20, pos(window).y + 20);
	}
}
