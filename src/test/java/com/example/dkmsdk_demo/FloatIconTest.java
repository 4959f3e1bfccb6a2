/*
 * Tests the float icon using SdkUserTest's helpers for registering, finding the float window,
 * reading its position, tapping and touching. A drag moves the window by the finger's offset. A
 * release starts a slide on a timer thread to the nearer edge and saves the height. After 3.8 s
 * idle the icon is tucked 70% past the edge; a tap first brings it out and the next tap opens the
 * menu for its side. Pausing hides the icon and resuming restores it, but only while the float has
 * not been closed, and logout removes it.
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import java.time.Duration;

import org.junit.Test;

import cc.belvoza.framework.util.UserDateCacheUtil;

import com.telnero.sdk.view.floatview.FloatManager;
import com.telnero.sdk.view.floatview.widget.FloatContainer;
import com.telnero.sdk.view.floatview.widget.GameFloatIcon;
import com.telnero.sdk.view.floatview.widget.MenuLeft;
import com.telnero.sdk.view.floatview.widget.MenuRight;

/** The float icon over the game: show after login, drag, snap, tuck, menus by side, lifecycle. */
public class FloatIconTest extends SdkUserTest {

	/**
	 * MenuLeft.getInstance(null) can be null before a menu has been made, so a null menu counts as
	 * not showing.
	 */
	private static boolean showing(PopupWindow menu) {
		return menu != null && menu.isShowing();
	}

	@Test
	public void tapOpensMenuDragSnapsAndTucks() throws Exception {
		register();
		FloatContainer w = floatWindow();
		assertNotNull("float icon shown after login", w);
		GameFloatIcon icon = (GameFloatIcon) w.getChildAt(0);
		// The decor view's width serves as the screen's right edge.
		int right = game.getWindow().getDecorView().getWidth();

		tap(w);
		// The menu for the left half opens when the window's x is less than half the width.
		assertTrue("a tap on the shown icon opens its side's menu",
				showing(pos(w).x < right / 2 ? MenuLeft.getInstance(null) : MenuRight.getInstance(null)));

		int startX = pos(w).x, startY = pos(w).y;
		// The finger goes down 24 px inside the icon's top-left corner.
		float x = startX + 24, y = startY + 24;
		touch(w, MotionEvent.ACTION_DOWN, x, y);
		touch(w, MotionEvent.ACTION_MOVE, right - 100, y + 40);
		// For example, with startX 0, x 24 and right 1080, a move to 980 puts the window at 0 +
		// 956 = 956.
		assertEquals("the window follows the finger", startX + (int) (right - 100 - x), pos(w).x);
		assertEquals(startY + 40, pos(w).y);
		touch(w, MotionEvent.ACTION_UP, right - 100, y + 40);
		assertFalse("a drag opens no menu", showing(MenuLeft.getInstance(null)) || showing(MenuRight.getInstance(null)));
		// the slide runs on a timer thread: its last step reaches the edge, the one after ends it
		await("snap to the right edge", () -> pos(w).x == right - icon.width() && icon.mTimer == null);
		assertEquals(startY + 40, pos(w).y);
		// The height after the drag is saved to UserDateCacheUtil.
		assertEquals("the height is saved", startY + 40, UserDateCacheUtil.getFloatViewYPosition(game), 0f);

		// Advances the main looper's clock by 3.8 s, so the tuck it has scheduled runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3800));
		assertEquals("tucked 70% past the edge", 0.7f * icon.width(), icon.getTranslationX(), 0.5f);
		assertEquals("jysl_float_hide9130", FloatManager.getInstance().getFloatIcon());

		// The first tap on the tucked icon only brings it out; no menu opens.
		tap(w);
		assertEquals("a tap on the tucked icon brings it out", 0f, icon.getTranslationX(), 0f);
		assertFalse(showing(MenuRight.getInstance(null)));
		tap(w);
		assertTrue("the icon on the right opens MenuRight", showing(MenuRight.getInstance(null)));

		// From the right edge, a release at x 60 (left of the middle) snaps the icon to x 0.
		touch(w, MotionEvent.ACTION_DOWN, right - 24, pos(w).y + 24);
		touch(w, MotionEvent.ACTION_MOVE, 60, pos(w).y + 24);
		touch(w, MotionEvent.ACTION_UP, 60, pos(w).y + 24);
		await("snap to the left edge", () -> pos(w).x == 0 && icon.mTimer == null);
		tap(w);
		assertTrue("the icon on the left opens MenuLeft", showing(MenuLeft.getInstance(null)));
	}

	@Test
	public void aSecondReleaseDuringTheSlideLeavesNoSlideRunning() throws Exception {
		register();
		FloatContainer w = floatWindow();
		GameFloatIcon icon = (GameFloatIcon) w.getChildAt(0);
		int right = game.getWindow().getDecorView().getWidth();
		drag(w, right / 2 + 100, true);
		// Both releases start a slide; the test checks that neither one outlives the snap.
		drag(w, right / 2 + 50, true); // before the first slide's first step
		await("snap to the right edge", () -> pos(w).x == right - icon.width() && icon.mTimer == null);
		// Held without a release, no slide may move it: the window stays at right / 2 minus the
		// finger's 24 px offset.
		drag(w, right / 2, false);
		// About 300 ms of idling gives any leftover slide time to move the window.
		for (int i = 0; i < 15; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("the held icon stays under the finger", right / 2 - 24, pos(w).x);
	}

	/** Drags the icon to screen x, released or still held. */
	private static void drag(FloatContainer w, int x, boolean release) {
		// The finger goes 24 px inside the icon, both across and down.
		float y = pos(w).y + 24;
		touch(w, MotionEvent.ACTION_DOWN, pos(w).x + 24, y);
		touch(w, MotionEvent.ACTION_MOVE, x, y);
		if (release) {
			touch(w, MotionEvent.ACTION_UP, x, y);
		}
	}

	@Test
	public void lifecycleCloseFloatAndLogout() throws Exception {
		// The height saved before login is where the new float appears.
		UserDateCacheUtil.saveFloatViewYPosition(game, 150);
		register();
		FloatContainer w = floatWindow();
		int x = pos(w).x, y = pos(w).y;
		assertEquals("a new process shows it at the saved height", 150, y);
		controller.pause();
		assertNull("pause hides it", floatWindow());
		controller.resume();
		assertNotNull("resume brings it back", floatWindow());
		assertEquals(x, pos(floatWindow()).x);
		assertEquals(y, pos(floatWindow()).y);

		press(R.id.CloseFloat);
		assertNull("closeFloat hides it", floatWindow());
		// After closeFloat, a later resume must not show the icon again.
		controller.pause().resume();
		assertNull("and resume does not bring it back", floatWindow());
		press(R.id.ShowFloat);
		assertNotNull("showFloat shows it again", floatWindow());

		press(R.id.logout);
		awaitResult(7);
		assertNull("logout removes it", floatWindow());
		controller.pause().resume();
		assertNull(floatWindow());

		press(R.id.ShowFloat);
		w = floatWindow();
		controller.destroy();
		// Destroying the game detaches the window that showFloat had brought back.
		assertFalse("destroy removes it", w.isAttachedToWindow());
	}
}
