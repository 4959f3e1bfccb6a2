package com.example.dkmsdk_demo;

import org.junit.Test;

/**
 * The start, not part of the test run (its name matches no test pattern): the demo game against the
 * stand-in server, init and login pressed, and the game's log printed.
 * mvn -B test -Dtest=DemoStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class DemoStart extends GameTestBase {

	@Test
	public void run() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		press(R.id.intiBtn);
		awaitResult(1);
		press(R.id.login);
		await("the login or register dialog", () -> shownDialog() instanceof com.telnero.sdk.activity.JyslBaseDialogAct);
		System.out.println("---- demo game log ----");
		System.out.println(((android.widget.TextView) view(game.getWindow().getDecorView(), "demo_log")).getText());
		System.out.println("dialog open: " + shownDialog().getClass().getName());
	}
}
