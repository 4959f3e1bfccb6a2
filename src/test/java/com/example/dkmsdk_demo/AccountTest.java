/*
 * Drives the account dialogs by pressing the demo game's buttons and clicking dialog views by
 * resource name, then reads the codes the game logs: 1 after init, 3 after login and 7 after
 * logout. startAndRegister presses init and login, takes the random name and password from the
 * register dialog, and keeps the password in registered. enter then clicks through the quick
 * account info. login spaces presses at least 2.1 s apart using lastLogin, and restart sets
 * lastLogin back to 0 for the new start. clearLog empties the log so that a later awaitResult
 * finds only the newer result.
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cc.belvoza.framework.util.AppUtil;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.framework.util.UserData;
import com.telnero.sdk.JYSLConfigManager;
import com.telnero.sdk.activity.*;
import com.telnero.sdk.view.JyslTipDailog;
import com.telnero.sdk.view.loginloadingToast;
import com.telnero.sdk.view.floatview.widget.FloatContainer;

/** The JYSL account dialogs from the demo game's buttons against the stand-in server. */
public class AccountTest extends GameTestBase {

	/**
	 * Time of the last login press; 0 means there was none, so the next press needs no wait.
	 */
	private long lastLogin;

	@Test
	public void firstStartRegistersWithRandomNameAndLogsIn() throws Exception {
		String name = startAndRegister();
		JSONObject r = enter(name);
		String id = server.user(name).userId;
		// uid is the server's user id with "demo" appended, while userid and account are the bare
		// id.
		assertEquals(id + "demo", r.getString("uid"));
		assertEquals(id, r.getString("userid"));
		assertEquals(id, r.getString("account"));
		assertEquals(server.user(name).token, r.getString("token"));
		// The login toast names the account that logged in.
		View toast = ShadowToast.getLatestToast().getView();
		assertTrue(((TextView) view(toast, "txt_tip")).getText().toString().contains(name));
		assertTrue(floatShown());
	}

	@Test
	public void realNamePageComesFirstAndSkippingOrPassingLogsIn() throws Exception {
		// With real name required, the SDK opens JyslUserAuth before it reports result 3.
		server.setRealNameRequired(true);
		String name = startAndRegister();
		Activity auth = startedAuth();
		// The right title-bar button skips the check; idno_check then stays false.
		view(auth.getWindow().getDecorView(), "jyslnew_title_bar_button_right").performClick();
		enter(name);
		assertFalse(JYSLConfigManager.idno_check);
		press(R.id.logout);
		// The log is cleared so that awaitResult(3) below cannot match the first login's result.
		clearLog();
		login();
		awaitDialog(JyslLoginActivity.class);
		// The saved account fills the dialog, and the real-name page comes again because the user
		// is still unverified.
		click("btn_login");
		auth = startedAuth();
		((TextView) view(auth.getWindow().getDecorView(), "ed_name")).setText("张三");
		((TextView) view(auth.getWindow().getDecorView(), "ed_idcard")).setText("110101199001011234");
		view(auth.getWindow().getDecorView(), "btn_sure").performClick();
		awaitResult(3);
		// Only a filled and submitted real-name form sets idno_check.
		assertTrue(JYSLConfigManager.idno_check);
	}

	@Test
	public void loginDialogChecksLinksAndSavedAccounts() throws Exception {
		String name = registerAndLogout();
		login();
		awaitDialog(JyslLoginActivity.class);
		// After logout the dialog is filled with the last account and its saved password.
		assertEquals(name, text("et_username"));
		String pwd = text("et_pwd");
		// Each row holds a username, a password and the expected toast; these toasts are asserted
		// straight after the click's idle, with no wait for the server.
		String[][] checks = { { "", "x", "请输入用户名" }, { name, "", "请输入密码" },
				{ "abc", "123456", "用户名过短，用户名为6-12个字母或数字" }, { name, "123", "用户名或是密码错误" } };
		for (String[] c : checks) {
			fill("et_username", c[0], "et_pwd", c[1]);
			click("btn_login");
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// A wrong password passes the local checks, so the message comes from the server on
		// another thread and must be awaited; no result is logged.
		fill("et_username", name, "et_pwd", "wrong123");
		click("btn_login");
		await("the server's message", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// registerAndLogout cleared the log, so any entry here would be a wrongful login.
		assertEquals(0, results().size());

		fill("et_username", "", "et_pwd", "");
		// A second saved account makes the drop-down list two rows.
		AppUtil.saveDatatoFile(new UserData("9", "older1", "older1", "olderpw", "t", "s", "1", true));
		click("jysl_login_iv_more");
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView();
		assertEquals(game.getResources().getColor(ResourcesUtil.getColorId(game, "sdk_line3")), ((ColorDrawable) list.getDivider()).getColor());
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the account registered in this test, as the filled fields show after the click.
		View row = list.getAdapter().getView(0, null, list);
		view(row, "jysl_login_dropdown_text").performClick();
		assertEquals(name, text("et_username"));
		assertEquals(pwd, text("et_pwd"));
		assertFalse(pop.isShowing());
		// deleting the account shown fills in the one that remains
		view(row, "jysl_login_dropdown_delete").performClick();
		assertEquals("older1", text("et_username"));
		assertEquals("olderpw", text("et_pwd"));
		// After the first deletion row 0 is older1; deleting it leaves no saved account, so the
		// more button is hidden.
		view(list.getAdapter().getView(0, null, list), "jysl_login_dropdown_delete").performClick();
		idle();
		assertTrue(AppUtil.getAllUserData(game).isEmpty());
		assertEquals(View.INVISIBLE, dv("jysl_login_iv_more").getVisibility());

		// Walks the links between dialogs: register, mobile register, back, login and forgotten
		// password.
		click("tv_register");
		awaitDialog(JyslRegistertActivity.class);
		click("jysl_tv_mobilereg");
		awaitDialog(JyslMobileRegistertActivity.class);
		click("iv_callback");
		awaitDialog(JyslRegistertActivity.class);
		click("jysl_tv_login");
		awaitDialog(JyslLoginActivity.class);
		click("tv_forgetpwd");
		awaitDialog(JyslForgetpwd.class);
	}

	@Test
	public void phoneRegistrationAndForgottenPasswordBySmsCode() throws Exception {
		String phone = "13800000001";
		press(R.id.intiBtn);
		login();
		awaitDialog(JyslRegistertActivity.class);
		click("jysl_tv_mobilereg");
		set("et_account", phone);
		click("jysl_get_veticode");
		// The server keeps SMS codes by phone and purpose: "reg", "editpwd" and "bind".
		await("the SMS code", () -> server.smsCode(phone, "reg") != null);
		// The code button stays unclickable while its countdown runs.
		await("the countdown", () -> !dv("jysl_get_veticode").isClickable());
		fill("jysl_edt_veficode", server.smsCode(phone, "reg"), "et_pwd", "pass1234");
		click("btn_register");
		// Phone registration logs in straight away, with result 3.
		String userId = awaitResult(3).getString("userid");
		assertEquals(server.user(phone).userId, userId);

		press(R.id.logout);
		clearLog();
		login();
		awaitDialog(JyslLoginActivity.class);
		click("tv_forgetpwd");
		set("et_mobile", phone);
		click("jysl_get_veticode");
		await("the SMS code", () -> server.smsCode(phone, "editpwd") != null);
		fill("jysl_edt_veficode", server.smsCode(phone, "editpwd"), "et_pwd", "newpass88");
		click("btn_sure");
		awaitDialog(JyslLoginActivity.class);
		fill("et_username", phone, "et_pwd", "newpass88");
		click("btn_login");
		// The phone works as the username with the new password and gives the same user.
		assertEquals(userId, awaitResult(3).getString("userid"));
	}

	@Test
	public void autoLoginOnNextStartAndSwitchAccount() throws Exception {
		String name = registerAndEnter();
		restart();
		login();
		// On the next start the saved account logs in by itself behind a loading toast that names
		// it.
		await("the loading toast", () -> shownDialog() != null && dv("txt_tip") != null);
		assertTrue(text("txt_tip").contains(name));
		assertEquals(server.user(name).userId, awaitResult(3).getString("userid"));

		restart();
		login();
		await("the loading toast", () -> shownDialog() != null && dv("btn_jysl_swtich_account") != null);
		click("btn_jysl_swtich_account");
		awaitDialog(JyslLoginActivity.class);
		// Waiting past the toast's countdown shows that switching account cancels the pending
		// auto-login: no result 3 may appear.
		Thread.sleep(2500);
		idle();
		assertTrue(results().toString(), results().stream().noneMatch(r -> r.startsWith("3 ")));
	}

	@Test
	public void aSecondLoadingToastStopsTheFirstCountdown() throws Exception {
		press(R.id.intiBtn);
		// Counts the callbacks of each toast.
		int[] calls = new int[2];
		loginloadingToast.Show(game, "first1", r -> calls[0]++);
		loginloadingToast.Show(game, "second2", r -> calls[1]++);
		// After the second toast fires, 1.5 s more of idling shows that the first never fires and
		// the second fires just once.
		await("the second countdown", () -> calls[1] > 0);
		for (int i = 0; i < 75; i++) { // 1.5 s more
			Thread.sleep(20);
			idle();
		}
		assertEquals(0, calls[0]);
		assertEquals(1, calls[1]);
	}

	@Test
	public void bindPhoneTipOnTheFourthLoginBindsWithCode() throws Exception {
		String name = registerAndEnter();
		for (int i = 0; i < 3; i++) {
			restart();
			login();
			awaitResult(3);
			// The bind-phone dialog shows only on the third restart, which is the fourth login
			// counting the one at registration.
			assertEquals(i == 2, shownDialog() instanceof JyslSaftbind);
		}
		set("et_phonenum", "13800000002");
		click("jysl_get_veticode");
		await("the SMS code", () -> server.smsCode("13800000002", "bind") != null);
		set("jysl_edt_veficode", server.smsCode("13800000002", "bind"));
		click("btn_bind");
		awaitDialog(JyslTipDailog.class);
		// The server records the bound phone against the user.
		assertEquals("13800000002", server.user(name).phone);
	}

	@Test
	public void logoutReportsTheUserClosesFloatAndEndsAutoLogin() throws Exception {
		String name = registerAndEnter();
		String id = server.user(name).userId;
		press(R.id.logout);
		JSONObject r = awaitResult(7);
		// Result 7 carries the bare user id as both uid and account.
		assertEquals(id, r.getString("uid"));
		assertEquals(id, r.getString("account"));
		assertFalse(floatShown());
		// After logout, pay opens the login dialog instead of making an order.
		press(R.id.pay);
		awaitDialog(JyslLoginActivity.class);
		assertTrue(server.orders().isEmpty());
	}

	@Test
	public void passwordChangeInPersonCentreEndsAutoLogin() throws Exception {
		registerAndEnter();
		// Starts the person centre directly with the "usercenter" type extra and builds it through
		// Robolectric.
		Intent i = new Intent(game, JyslPersoncenter.class).putExtra("type", "usercenter");
		Activity pc = Robolectric.buildActivity(JyslPersoncenter.class, i).setup().get();
		View root = pc.getWindow().getDecorView();
		view(root, "jyslnew_pwdedit").performClick();
		((TextView) view(root, "ed_oldpwd")).setText(registered);
		((TextView) view(root, "ed_newpwd")).setText("changed99");
		((TextView) view(root, "ed_surepwd")).setText("changed99");
		view(root, "pwdOldbtn_sure").performClick();
		// The change goes through the server, so the success toast is awaited.
		await("the change", () -> "修改密码成功！".equals(ShadowToast.getTextOfLatestToast()));
		restart();
		login();
		awaitDialog(JyslLoginActivity.class);
		// The next start shows the login dialog instead of logging in by itself, and the saved
		// password is the new one.
		assertEquals("changed99", text("et_pwd"));
		click("btn_login");
		awaitResult(3);
	}

	// ---- helpers ----

	private String registered;

	/** Init and login on a first start: the register dialog's random name is registered. */
	private String startAndRegister() throws Exception {
		press(R.id.intiBtn);
		awaitResult(1);
		login();
		// Waits until the register dialog shows and its random name has been filled in.
		await("a random name", () -> shownDialog() instanceof JyslRegistertActivity && !text("et_account").isEmpty());
		String name = text("et_account");
		registered = text("et_pwd");
		// The name does not exist on the server until btn_register is clicked.
		assertNull(server.user(name));
		click("btn_register");
		return name;
	}

	/** The quick account info shows the name; entering the game logs in. */
	private JSONObject enter(String name) throws Exception {
		await("the quick account info", () -> shownDialog() != null && dv("btn_entergame") != null);
		assertTrue(text("tv_user").contains(name));
		click("btn_entergame");
		return awaitResult(3);
	}

	private String registerAndEnter() throws Exception {
		String name = startAndRegister();
		enter(name);
		return name;
	}

	private String registerAndLogout() throws Exception {
		String name = registerAndEnter();
		press(R.id.logout);
		awaitResult(7);
		// The log is cleared so that tests see only results after the logout.
		clearLog();
		return name;
	}

	/** The next start of the game, with init pressed. */
	private void restart() throws Exception {
		restartGame();
		press(R.id.intiBtn);
		// A new start has no earlier login press to wait out.
		lastLogin = 0;
	}

	/** The login button; JyslSDK drops a second press within 2 s. */
	private void login() throws InterruptedException {
		// With lastLogin at 10 000 and the time now 11 000, this sleeps 1 100 ms; with lastLogin
		// at 0 the value is negative, so it sleeps 0.
		Thread.sleep(Math.max(0, lastLogin + 2100 - System.currentTimeMillis()));
		lastLogin = System.currentTimeMillis();
		press(R.id.login);
	}

	private Activity startedAuth() {
		// Robolectric only records a started activity, so the test takes its intent and builds
		// JyslUserAuth from it.
		await("the real-name page", () -> shadowOf(game).peekNextStartedActivity() != null);
		Intent i = shadowOf(game).getNextStartedActivity();
		assertEquals(JyslUserAuth.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(JyslUserAuth.class, i).setup().get();
	}

	private boolean floatShown() {
		// The float icon counts as shown while a FloatContainer is among the views added to the
		// window manager.
		ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
		return wm.getViews().stream().anyMatch(v -> v instanceof FloatContainer);
	}

	private void clearLog() {
		((TextView) view(game.getWindow().getDecorView(), "demo_log")).setText("");
	}

	private void awaitDialog(Class<?> c) {
		await(c.getSimpleName(), () -> c.isInstance(shownDialog()));
	}

	private View dv(String name) {
		// Needs a dialog to be showing; the view is looked up in the one opened last.
		return view(shownDialog().getWindow().getDecorView(), name);
	}

	private String text(String name) {
		return ((TextView) dv(name)).getText().toString();
	}

	private void set(String name, String text) {
		((TextView) dv(name)).setText(text);
	}

	private void fill(String a, String ta, String b, String tb) {
		set(a, ta);
		set(b, tb);
	}

	private void click(String name) {
		dv(name).performClick();
		// Idles so that what the click posts to the main looper runs before the next step.
		idle();
	}

}
