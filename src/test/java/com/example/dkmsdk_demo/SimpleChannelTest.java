/*
 * Runs the demo game under an application that sets LOGINJAR, PAYJAR and WXJAR to the simple
 * plugin classes before the SDK starts. It then drives that channel: its own login dialog, the
 * float icon's AlertDialog menu, the exit dialog, role events shown as toasts, and pay by a
 * simulated confirmation or through the asset HTML pay page. The helpers login, tapFloat and click
 * idle the main looper and return the dialog shown afterwards, so calls chain from one dialog to
 * the next.
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.openapi.JyslApplication;
import cc.belvoza.openapi.JyslSDK;
import cc.belvoza.simpleAct.simplePaymentActivity;
import cc.belvoza.simpleAct.plugin.PayJsplugin;

/** The simple sample channel, selected by its plugin classes in LOGINJAR, PAYJAR and WXJAR. */
@Config(application = SimpleChannelTest.SimpleChannelApp.class)
public class SimpleChannelTest extends GameTestBase {

	/** The demo game's application with the SDK settings switched to the simple channel before the SDK reads them. */
	public static class SimpleChannelApp extends JyslApplication {
		@Override
		protected void attachBaseContext(Context base) {
			// loadConfig comes first so that setConfig's overrides replace the file's plugin
			// names, and super runs only after that so the SDK starts with the simple plugins.
			JyslSDKConfig.getInstance().loadConfig(base);
			try {
				ScreensTest.setConfig(base, "LOGINJAR", "cc.belvoza.simpleAct.plugin.simpleUserPlugin",
						"PAYJAR", "cc.belvoza.simpleAct.plugin.simplePayPlugin", "WXJAR", "cc.belvoza.simpleAct.plugin.simpleWxPlugin");
			} catch (Exception e) {
				// attachBaseContext cannot throw checked exceptions, so the failure becomes an
				// AssertionError.
				throw new AssertionError(e);
			}
			super.attachBaseContext(base);
		}
	}

	/** Init, then the login dialog filled in and sent; returns that dialog. */
	private Dialog login(String name, String password) throws Exception {
		press(R.id.intiBtn);
		awaitResult(1);
		press(R.id.login);
		Dialog dialog = shownDialog();
		View root = dialog.getWindow().getDecorView();
		((EditText) view(root, "belvoza_simple_user")).setText(name);
		((EditText) view(root, "belvoza_simple_password")).setText(password);
		view(root, "belvoza_simple_login").performClick();
		idle();
		return dialog;
	}

	/** Taps the float icon; returns the dialog it opens. */
	private AlertDialog tapFloat() {
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		// The float icon is the decor view's last child.
		decor.getChildAt(decor.getChildCount() - 1).performClick();
		idle();
		return (AlertDialog) shownDialog();
	}

	private static AlertDialog click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
		// Returns whatever dialog is shown after the click, which may be a new one.
		return (AlertDialog) shownDialog();
	}

	@Test
	public void loginRefusesAnEmptyFieldThenLogsIn() throws Exception {
		// An empty password gives the toast and a new dialog instance, where the filled-in fields
		// log in with result 3.
		Dialog first = login("tester", "");
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		Dialog again = shownDialog();
		assertNotSame(first, again);
		View root = again.getWindow().getDecorView();
		((EditText) view(root, "belvoza_simple_user")).setText("tester");
		((EditText) view(root, "belvoza_simple_password")).setText("secret");
		view(root, "belvoza_simple_login").performClick();
		idle();
		assertEquals("tester", awaitResult(3).getString("uid"));
		assertTrue(JyslSDK.getInstance().isLogin());
	}

	@Test
	public void floatDialogShowsTestDataAndLogsOut() throws Exception {
		login("tester", "secret");
		// The positive button opens a data dialog whose message must report init=true and
		// login=true. Closing it and then pressing negative logs out with result 7.
		AlertDialog data = click(tapFloat(), DialogInterface.BUTTON_POSITIVE);
		String shown = shadowOf(data).getMessage().toString();
		assertTrue(shown, shown.contains("init=true") && shown.contains("login=true"));
		click(data, DialogInterface.BUTTON_POSITIVE);
		click(tapFloat(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("tester", awaitResult(7).getString("uid"));
		assertFalse(JyslSDK.getInstance().isLogin());
	}

	@Test
	public void exitDialogHandsExitToTheGameAndFloatSwitchTurnsItOff() throws Exception {
		login("tester", "secret");
		// With the exit left to the game, confirming the exit dialog gives result 12 with the uid.
		JyslSDK.getInstance().setIsCpExitGame(true);
		game.onBackPressed();
		click((AlertDialog) shownDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("tester", awaitResult(12).getString("uid"));
		// Each neutral press flips the switch: after the first, JyslSDK.onBackPressed returns
		// false; after the second, true again.
		click(tapFloat(), DialogInterface.BUTTON_NEUTRAL);
		assertFalse(JyslSDK.getInstance().onBackPressed());
		click(tapFloat(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(JyslSDK.getInstance().onBackPressed());
	}

	@Test
	public void roleEventsReachTheChannel() throws Exception {
		login("tester", "secret");
		// Each event reaches the channel, which shows a toast named after it.
		press(R.id.createRole);
		press(R.id.enterGame);
		press(R.id.levelUpdate);
		assertTrue(ShadowToast.showedToast("createRole") && ShadowToast.showedToast("enterGame")
				&& ShadowToast.showedToast("roleUpLevel"));
	}

	@Test
	public void payConfirmationSimulatesOrOpensThePayPage() throws Exception {
		login("tester", "secret");
		press(R.id.pay);
		// Neutral then positive simulates a payment and gives result 9.
		click(click((AlertDialog) shownDialog(), DialogInterface.BUTTON_NEUTRAL), DialogInterface.BUTTON_POSITIVE);
		assertEquals("tester", awaitResult(9).getString("uid"));

		Thread.sleep(2100); // JyslSDK drops a second pay within 2 s of wall-clock time
		press(R.id.pay);
		// Positive instead starts simplePaymentActivity, built from the game's next started
		// intent. It loads the asset pay page with a query.
		click((AlertDialog) shownDialog(), DialogInterface.BUTTON_POSITIVE);
		simplePaymentActivity page = Robolectric.buildActivity(simplePaymentActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		WebView web = (WebView) view(page.getWindow().getDecorView(), "belvoza_pay_webview");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/belvoza_simple_pay.html?"));
		PayJsplugin bridge = (PayJsplugin) shadowOf(web).getJavascriptInterface(PayJsplugin.ANDROIDJSPLUG);
		// an answer without a pay_result leaves the page open
		shadowOf(page).callOnActivityResult(0, Activity.RESULT_OK, new Intent());
		assertFalse(page.isFinishing());
		// payFail then errorBackGame give result 11 with its error message and finish the page.
		bridge.payFail();
		bridge.errorBackGame();
		assertEquals("支付失败", awaitResult(11).getString("error_msg"));
		assertTrue(page.isFinishing());
	}
}
