/*
 * Tests the pending-order store in the "jyslOrderIds" preferences. addOrderId writes one entry per
 * order, keyed by the order id, whose value is JSON that includes the pay type.
 * removeMoreThanoneDayOrder drops entries created more than a day ago. checkState asks the server
 * about each pending order, reports paid orders to the game as result 9 and failed ones as result
 * 11, and leaves unpaid orders stored. The second test needs a specific order: a user is
 * registered first, then orders are created on the server and marked, and only then is checkState
 * called.
 */
package cc.belvoza.framework.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.bean.JyslPayParam;
import com.example.dkmsdk_demo.GameTestBase;
import stubserver.PlatformServer;

/** The pending orders that the pay dialog registers and init and resume check. */
public class checkOrderIdTest extends GameTestBase {

	/**
	 * One hour in milliseconds, so 25 * HOUR and 23 * HOUR fall on either side of the one-day
	 * limit.
	 */
	private static final long HOUR = 3600_000L;

	@Test
	public void keepsEachOrderWithItsPayTypeAndDropsOnlyThoseOverADayOld() throws Exception {
		long now = System.currentTimeMillis();
		checkOrderId.addOrderId(game, "old", param("cp-old", "alipay", now - 25 * HOUR));
		checkOrderId.addOrderId(game, "recent", param("cp-recent", "weixin", now - 23 * HOUR));

		checkOrderId.removeMoreThanoneDayOrder();

		// Only the 23-hour-old order stays.
		assertEquals(Collections.singleton("recent"), pending().getAll().keySet());
		// Each stored value is JSON and keeps its own pay type, so "recent" still holds weixin
		// after "old" with alipay is gone.
		assertEquals("weixin", new JSONObject(pending().getString("recent", "")).getString("payType"));
	}

	@Test
	public void checkStateReportsPaidAndFailedOrdersAndKeepsUnpaidOnes() throws Exception {
		// Registering sets JyslSDKConfig.sUid, which payOrderId and the expected result 9 both
		// use, and logs results 1 and 3.
		registerNewUser();
		String paid = order("cp-paid");
		String failed = order("cp-failed");
		String unpaid = order("cp-unpaid");
		server.markOrder(paid, PlatformServer.ORDER_PAID);
		server.markOrder(failed, PlatformServer.ORDER_FAILED);

		checkOrderId.checkState();

		// Traced from param: amount "6.5" comes from setPrice(6.5f), and extension is "ext-" plus
		// the cp bill.
		JSONObject ok = awaitResult(9);
		String[] keys = {"uid", "account", "cpOrderNo", "orderNo", "amount", "extension"};
		String[] want = {JyslSDKConfig.sUid, JyslSDKConfig.sAccount, "cp-paid", paid, "6.5", "ext-cp-paid"};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], want[i], ok.getString(keys[i]));
		}
		assertEquals(failed, awaitResult(11).getString("orderNo"));
		// The removal follows server answers on other threads, so the test waits rather than
		// checking at once.
		await("unpaid one left", () -> pending().getAll().keySet().equals(Collections.singleton(unpaid)));
		assertEquals(4, results().size()); // 1 of init, 3 of login, 9 and 11
	}

	private SharedPreferences pending() {
		return game.getSharedPreferences("jyslOrderIds", Context.MODE_PRIVATE);
	}

	private static JyslPayParam param(String cpBill, String payType, long time) {
		JyslPayParam p = new JyslPayParam();
		p.setPrice(6.5f);
		p.setCpBill(cpBill);
		p.setExtension("ext-" + cpBill);
		p.setPayType(payType);
		p.setCreteTime(time);
		return p;
	}

	/** A server order for the user, registered as pending as the pay dialog does. */
	private String order(String cpBill) {
		// A creation time of now keeps this order clear of the one-day drop.
		JyslPayParam p = param(cpBill, "alipay", System.currentTimeMillis());
		AtomicReference<String> id = new AtomicReference<>();
		JYSLHttpUtil.payOrderId(game, JyslSDKConfig.sUid, p, new JYSLHttpUtil.SuccessCallback() {
			public void onSuccess(JSONObject d) { id.set(d.optString("orderId")); }
			public void onFaile(String msg) {}
		});
		// The server's answer arrives on another thread; await idles the main looper until the
		// callback has stored the orderId.
		await("order " + cpBill, () -> id.get() != null);
		p.setOrderID(id.get());
		checkOrderId.addOrderId(game, id.get(), p);
		return id.get();
	}
}
