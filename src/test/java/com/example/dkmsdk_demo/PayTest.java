/*
 * Drives the demo game's pay button through the SDK, with each network request answered by the
 * PlatformServer test server. Each pay test presses pay and picks a channel in the channel dialog,
 * which shows a list in portrait and a horizontal strip in landscape. It then checks the pay page
 * URL and the order id stored locally as pending, marks the order on the server and resumes the
 * game, so that the SDK's order check reports result 9 for a paid order or 11 for a failed one.
 * Pending orders are keys of the "jyslOrderIds" preferences. reset zeroes the SDK's throttle
 * timestamps by reflection so that repeated pays and checks run at once, and awaitHttp drains
 * OkHttp's dispatcher before any server-side count is read.
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import cc.belvoza.framework.httputil.OkHttpUtils;
import cc.belvoza.framework.recharge.JyslRechargeSelectActivity;
import cc.belvoza.framework.recharge.wap.wapPaymentActivity;
import cc.belvoza.openapi.JyslSDK;
import cc.solvizo.jysl.JYSLSDK;
import stubserver.PlatformServer;

/** Pay from the demo game's pay button: order, channel dialog, pay page, order check on resume. */
public class PayTest extends GameTestBase {

	@Test
	public void portraitListPaidOrderGivesResult9() throws Exception {
		registerNewUser();
		// Baseline for the check below: two presses must add exactly one order.
		int orders = server.orders().size();
		press(R.id.pay);
		press(R.id.pay); // within 2 s: dropped
		View root = channelDialog();
		// Order creation is an HTTP call, so the server's order list is only read after every call
		// has finished.
		awaitHttp();
		assertEquals(orders + 1, server.orders().size());
		// The header shows the demo item's name and an amount ending in 6.0, the same amount the
		// paid result reports later.
		assertEquals("60元宝", text(root, "solvizo_id_tittleOfferName"));
		assertTrue(text(root, "solvizo_id_tittleAmt").endsWith("6.0"));
		// Closing the dialog sends nothing.
		view(root, "solvizo_id_channel_back").performClick();
		// Resuming runs the order check, yet no dialog appears and the result count stays at the
		// two it had after registration, so an order left without a channel produces no result.
		resumeGame();
		awaitHttp();
		assertNull(shownDialog());
		assertEquals(2, results().size());

		// The first press set mLastPayTime; zeroing it puts this press outside the 2 s window, or
		// it would be dropped like the second press above.
		reset(JyslSDK.getInstance(), "mLastPayTime");
		press(R.id.pay);
		ListView list = (ListView) view(channelDialog(), "solvizo_id_channel_list");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("微信支付", text(list.getChildAt(1), "solvizo_id_channel_name"));
		// Row 1 is the second channel, which assertPayPage expects to be sent as
		// pay_channel=weixin.
		list.performItemClick(list.getChildAt(1), 1, 1);
		PlatformServer.Order order = last();
		assertPayPage(order, "weixin");

		// Only after the server reports the order paid does the resume check deliver result 9,
		// whose orderNo, cpOrderNo, amount and extension must match the order.
		server.markOrder(order.orderId, PlatformServer.ORDER_PAID);
		resumeGame();
		JSONObject paid = awaitResult(9);
		assertEquals(order.orderId, paid.getString("orderNo"));
		assertEquals(order.cpBill, paid.getString("cpOrderNo"));
		assertEquals("6.0", paid.getString("amount"));
		assertEquals("demo", paid.getString("extension"));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeStripFailedOrderGivesResult11() throws Exception {
		registerNewUser();
		press(R.id.pay);
		View root = channelDialog();
		assertEquals(View.GONE, view(root, "solvizo_id_channel_list").getVisibility());
		// A scroll view holds one child, so the channel entries are that child's children: here
		// two, with the first one being alipay.
		ViewGroup strip = (ViewGroup) ((ViewGroup) view(root, "solvizo_id_scrollview")).getChildAt(0);
		assertEquals(2, strip.getChildCount());
		assertEquals("支付宝", text(strip.getChildAt(0), "solvizo_id_channel_name"));
		strip.getChildAt(0).performClick();
		// Runs the click's queued main-thread work so the order exists and the pay page shows
		// before last() is read.
		idle();
		PlatformServer.Order order = last();
		assertPayPage(order, "alipay");

		// Unpaid: no result, the order stays pending.
		resumeGame();
		awaitHttp();
		// The server still reports the order unpaid, so it stays pending and no result is added.
		assertTrue(pending().contains(order.orderId));
		assertEquals(2, results().size());
		server.markOrder(order.orderId, PlatformServer.ORDER_FAILED);
		resumeGame();
		// Result 11 names the failed order, which is then dropped from the pending list.
		assertEquals(order.orderId, awaitResult(11).getString("orderNo"));
		assertFalse(pending().contains(order.orderId));
	}

	@Test
	public void payWithoutLoginStartsLoginAndInitDropsDayOldOrders() throws Exception {
		// createTime is 25 * 3600 * 1000 = 90,000,000 ms in the past, an hour over a day, written
		// straight into the pending preferences.
		JSONObject old = new JSONObject().put("orderId", "old1").put("createTime",
				System.currentTimeMillis() - 25 * 3600 * 1000L);
		orderPrefs().edit().putString("old1", old.toString()).commit();
		// Init (result 1) prunes stored orders older than a day, so "old1" is gone afterwards.
		press(R.id.intiBtn);
		awaitResult(1);
		assertFalse(pending().contains("old1"));

		int orders = server.orders().size();
		press(R.id.pay);
		// Without a login the pay press opens registration instead. The helper waits for the
		// dialog to fill its password field.
		awaitRegisterDialog();
		awaitHttp();
		// Neither an order nor a result besides init's appears.
		assertEquals(orders, server.orders().size());
		assertEquals(1, results().size());
	}

	@Test
	public void orderPaidWhileTheGameIsClosedGivesResult9WithThePayerAtTheNextStart() throws Exception {
		String uid = server.user(registerNewUser()).userId;
		press(R.id.pay);
		ListView list = (ListView) view(channelDialog(), "solvizo_id_channel_list");
		// In portrait, row 0 is alipay.
		list.performItemClick(list.getChildAt(0), 0, 0);
		PlatformServer.Order order = last();
		assertPayPage(order, "alipay");
		// The order is marked paid only after the restart, so only the init of the next start can
		// find it. The result must then carry the payer's server user id as both uid and account.
		restartGame();
		server.markOrder(order.orderId, PlatformServer.ORDER_PAID);
		press(R.id.intiBtn);
		JSONObject paid = awaitResult(9);
		assertEquals(order.orderId, paid.getString("orderNo"));
		assertEquals(uid, paid.getString("uid"));
		assertEquals(uid, paid.getString("account"));
	}

	@Test
	public void payPageHandsWalletLinksToTheSystem() {
		// The pay page is a dialog on the game; its WebViewClient keeps the https URL inside the
		// WebView (returns false) but hands the alipays: link to the system as an ACTION_VIEW
		// intent started from the game.
		wapPaymentActivity page = new wapPaymentActivity(game);
		page.setWebUrl(server.baseUrl() + "/?method=pay.pay");
		page.show();
		WebView web = (WebView) view(page.getWindow().getDecorView(), "belvoza_pay_webview");
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(web, "https://127.0.0.1/h5pay"));
		assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1"));
		Intent wallet = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, wallet.getAction());
		assertEquals("alipays://platformapi/startapp?appId=1", wallet.getDataString());
	}

	/** Waits until every request has been answered and its answer handled. */
	private static void awaitHttp() {
		okhttp3.Dispatcher http = OkHttpUtils.getOkHttpClient().dispatcher();
		// A call counts as done only when it is neither running nor queued. idle then runs the
		// answer handlers the SDK posted to the main thread.
		await("the server's answers", () -> http.runningCallsCount() + http.queuedCallsCount() == 0);
		idle();
	}

	private void awaitRegisterDialog() {
		// The register dialog counts as shown only once its et_pwd field holds text.
		await("the register dialog with a random name", () -> shownDialog() != null
				&& view(shownDialog().getWindow().getDecorView(), "et_pwd") instanceof EditText
				&& ((EditText) view(shownDialog().getWindow().getDecorView(), "et_pwd")).length() > 0);
	}

	private View channelDialog() {
		// The dialog class JyslRechargeSelectActivity is awaited; the decor view is returned for
		// lookups by resource name.
		await("the channel dialog", () -> shownDialog() instanceof JyslRechargeSelectActivity);
		return shownDialog().getWindow().getDecorView();
	}

	/** The pay page shows the stand-in's page for this order and channel. */
	private void assertPayPage(PlatformServer.Order order, String channel) throws Exception {
		Dialog page = shownDialog();
		assertTrue(page instanceof wapPaymentActivity);
		// The URL must start with the pay method, this order id, the channel and a sign parameter,
		// in that order.
		String url = shadowOf((WebView) view(page.getWindow().getDecorView(), "belvoza_pay_webview")).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.baseUrl() + "/?method=pay.pay&order_id=" + order.orderId
				+ "&pay_channel=" + channel + "&sign="));
		// The test server must answer the URL with HTTP 200, and the order must already be stored
		// as pending before any payment.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
		assertTrue(pending().contains(order.orderId));
	}

	/** Back in the game; onResume's order check runs at most once per 5 s, so that window is reset. */
	private void resumeGame() throws Exception {
		// Without zeroing mLastCheckOrderTime, a resume within 5 s of the last one would skip the
		// check; pause then resume fires onResume.
		reset(JYSLSDK.getInstance(), "mLastCheckOrderTime");
		controller.pause().resume();
		idle();
	}

	private static void reset(Object o, String field) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, not its superclasses.
		// setLong needs a long field, or it throws.
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.setLong(o, 0);
	}

	private android.content.SharedPreferences orderPrefs() {
		return game.getSharedPreferences("jyslOrderIds", Context.MODE_PRIVATE);
	}

	private java.util.Set<String> pending() {
		// Pending order ids are the preference keys.
		return orderPrefs().getAll().keySet();
	}

	private static PlatformServer.Order last() {
		// The newest server order; throws when the server has none.
		return server.orders().get(server.orders().size() - 1);
	}

	private static String text(View root, String name) {
		return ((TextView) view(root, name)).getText().toString();
	}
}
