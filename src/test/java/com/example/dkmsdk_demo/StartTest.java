package com.example.dkmsdk_demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.*;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.bean.JyslRoleParam;
import cc.belvoza.framework.httputil.Intercepter.RetryIntercepter;
import cc.belvoza.framework.httputil.OkHttpUtils;
import cc.belvoza.framework.plugin.IStatistics;
import cc.belvoza.framework.recharge.SolvizoAlertDailog;
import cc.belvoza.framework.util.*;
import cc.belvoza.openapi.JyslSDK;
import com.tencent.bugly.crashreport.CrashReport;
import okhttp3.OkHttpClient;

/** Set-up, init, role events, splash, getters, back press: from the demo game. */
public class StartTest extends GameTestBase {

	@Test
	public void applicationSetsUpTheSdk() {
		assertEquals("1001 demo 1", JyslSDKConfig.JYSL_GAMEID + " " + CrashReport.getUserData(game, "pkg") + " "
				+ DeviceUtil.getVersionCode());
		OkHttpClient client = OkHttpUtils.getOkHttpClient();
		assertEquals(5, ((RetryIntercepter) client.interceptors().get(0)).maxRetry);
		assertTrue(client.dns() instanceof OkHttpUtils.MyHttpDns);
	}

	@Test
	public void initAnswersAndKeepsTheServerSettings() throws Exception {
		File cache = new File(AppUtil.CONFIG_PATH + "jyslfloating_window1001demo.cfg");
		cache.delete();
		press(R.id.intiBtn);
		assertEquals("{\"game_id\":\"1001\",\"partner_id\":\"1\",\"channel_id\":\"1\",\"game_pkg\":\"demo\"}",
				awaitResult(1).toString());
		press(R.id.getPkg);
		assertTrue(log().contains("gameId=1001 gameKey=sample_secret_key partnerId=1 channelId=1 subChannelId=0 "
				+ "gamePkg=demo isInit=true isLogin=false"));
		await("user.init answer", () -> JyslSDKConfig.CustomQQ.equals("4000000000"));
		assertEquals(server.baseUrl() + "/game/?ct=goUrl&page=license", JyslSDKConfig.license_url);
		assertEquals("0", game.getSharedPreferences("belvozaSdkData", Context.MODE_PRIVATE).getString("belvozaSdkInstall", ""));
		assertEquals(1, new JSONObject(new String(Files.readAllBytes(cache.toPath()))).getInt("kefu"));
	}

	@Test
	public void initShowsAnAnnouncedForcedUpdate() {
		server.setUpdate(2, server.baseUrl() + "/game/?ct=goUrl&page=update");
		press(R.id.intiBtn);
		await("update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertFalse(shadowOf(prompt).isCancelable());
	}

	@Test
	public void confirmedUpdateDownloadsAndHandsTheFileToTheInstaller() throws Exception {
		// a device's check: a file:// uri in an intent throws
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
		try {
			String url = server.baseUrl() + "/game/?ct=goUrl&page=update";
			server.setUpdate(1, url);
			press(R.id.intiBtn);
			await("update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Application app = game.getApplication();
			await("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
			Intent install = shadowOf(app).getNextStartedActivity();
			assertEquals("content", install.getData().getScheme());
			assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			byte[] got = game.getContentResolver().openInputStream(install.getData()).readAllBytes();
			assertArrayEquals(new URL(url).openStream().readAllBytes(), got);
		} finally {
			StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		}
	}

	@Test
	public void initDropsDayOldOrdersChecksTheRest() throws Exception {
		SharedPreferences orders = game.getSharedPreferences("jyslOrderIds", Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		orders.edit().putString("old1", "{\"createTime\":" + (now - 2 * 86400000L) + "}")
				.putString("new1", "{\"orderId\":\"new1\",\"createTime\":" + now + "}").commit();
		press(R.id.intiBtn);
		assertEquals("new1", awaitResult(11).getString("orderNo")); // unknown to the stand-in: failed
		assertEquals(2, results().size());
		assertTrue(orders.getAll().isEmpty());
	}

	@Test
	public void initWithoutNetworkOrGameIdShowsItsDialogs() throws Exception {
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ScreensTest.setConfig(game, "JYSL_GAMEID", "");
		JyslSDKConfig.JYSL_GAMEID = "";
		press(R.id.intiBtn);
		List<String> shown = new ArrayList<>();
		for (Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
			shown.add(shadowOf((AlertDialog) dialog).getMessage().toString());
		}
		assertEquals("[网络未连接,请设置网络, 获取GameId为空,应用没初始化,请继承JyslApplication,]", shown.toString());
		idle();
		assertTrue(results().isEmpty());
		assertFalse(JyslSDK.getInstance().isInit());
	}

	@Test
	public void roleEventsReachServerAndStatistics() throws Exception {
		ScreensTest.setConfig(game, "STAJAR", Recorder.class.getName());
		String uid = server.user(registerNewUser()).userId;
		assertTrue(JyslSDK.getInstance().isLogin());
		int before = server.logs().size();
		JyslRoleParam level12 = new JyslRoleParam();
		level12.setRoleLevel(12);
		JyslSDK.getInstance().roleUpLevel(level12); // only every fifth level is reported
		Recorder.events.clear();
		press(R.id.createRole);
		press(R.id.enterGame);
		press(R.id.levelUpdate);
		JyslSDK.getInstance().CheckUpdateStart(level12);
		JyslSDK.getInstance().CheckUpdateFinish(level12);
		JyslSDK.getInstance().ClickEnterGameButton(level12);
		await("three reports", () -> reports(before).size() >= 3);
		Thread.sleep(300);
		String r = " " + uid + " " + uid + " 10001 10 1";
		assertEquals("[create" + r + ", enter" + r + ", levelup" + r + "]", reports(before).toString());
		assertEquals("[10 createRole, createRole, 10 enterGame, enterGame, 10 roleUpLevel, roleUpLevel, 12 CheckUpdateStart, "
				+ "CheckUpdateStart, 12 CheckUpdateFinish, CheckUpdateFinish, 12 ClickEnterGameButton, ClickEnterGameButton]",
				Recorder.events.toString());
	}

	/** The role reports since from, sorted (sent at once, they come in any order). */
	private List<String> reports(int from) {
		List<String> out = new ArrayList<>();
		for (Map<String, String> l : server.logs().subList(from, server.logs().size())) {
			if (!l.get("type").equals("online")) { // MessageService's
				out.add(l.get("type") + " " + l.get("user_id") + " " + server.user(l.get("user_name")).userId + " "
						+ l.get("role_id") + " " + l.get("role_lev") + " " + l.get("server_id"));
			}
		}
		Collections.sort(out);
		return out;
	}

	private static View decor() {
		return shownDialog().getWindow().getDecorView();
	}

	/** A statistics plugin (STAJAR) keeping its events. */
	public static class Recorder implements IStatistics {
		static final List<String> events = new ArrayList<>();
		public void setEvent(String label) { events.add(label); }
		public void setGameEvent(JyslRoleParam role, String label) { events.add(role.getRoleLevel() + " " + label); }
		public void initWithKeyAndChannelId(Context c, String a, String k) {}
		public void setLoginSuccessBusiness(String a) {} public void setRegisterWithAccountID(String a) {}
		public void setPaymentStart(String o, String i, String a, float t) {}
		public void setPayment(String o, String i, String a, float t) {}
		public void setGamePaymentStart(JyslRoleParam r, JyslPayParam p, String o, String i, String a, float t, float v, String y, int n) {}
		public void setGamePayment(JyslRoleParam r, JyslPayParam p, String o, String i, String a, float t, float v, String y, int n) {}
		public void exitSdk() {} public void onStop() {} public void onCreate(Bundle b) {} public void onStart() {}
		public void onPause() {} public void onResume() {} public void onDestroy() {} public void onRestart() {}
		public void onLoginInter(String t) {} public void onLoginBtn(String t) {}
		public void onRegisterInter(String t) {} public void onRegisterBtn(String t) {}
	}

	@Test
	public void logoShowsAndCallsBack() {
		press(R.id.ShowLogo);
		assertNotNull(view(decor(), "iv_logo"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shownDialog());
		assertTrue(log().contains("showLogo finished"));
	}

	@Test
	public void backPressAsksBeforeExit() throws Exception {
		press(R.id.intiBtn);
		awaitResult(1);
		game.onBackPressed();
		SolvizoAlertDailog dialog = (SolvizoAlertDailog) shownDialog();
		assertEquals("确定要退出游戏吗？", ((TextView) view(decor(), "dialog_message")).getText().toString());
		view(decor(), "cancel").performClick();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
	}

	private String log() {
		return ((TextView) view(game.getWindow().getDecorView(), "demo_log")).getText().toString();
	}
}
