package cc.belvoza.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.plugin.JYSLStatistics;
import cc.belvoza.openapi.JyslSDK;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Pending orders, kept in the SharedPreferences file "jyslOrderIds": one entry per order id whose
 * value is a JSON object with the order's fields, payer, pay type and create time (ms). pay.check is
 * asked for all pending ids joined by ","; its data maps each id to 0 unpaid, 1 paid, 2 failed.
 * A paid order sends result 9 and the payment statistics, a failed one result 11; both are then
 * dropped. Unpaid orders stay until they are older than one day.
 */
public class checkOrderId {

	private static final String PREFS_NAME = "jyslOrderIds";
	private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

	private static final int STATE_PAID = 1;
	private static final int STATE_FAILED = 2;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void addOrderId(Activity activity, String orderId, JyslPayParam param) {
		JSONObject order = new JSONObject();
		try {
			order.put("orderId", orderId);
			order.put("uid", JyslSDKConfig.sUid);
			order.put("account", JyslSDKConfig.sAccount);
			order.put("cpBill", param.getCpBill());
			order.put("price", param.getPrice());
			order.put("productName", param.getProductName());
			order.put("extension", param.getExtension());
			order.put("roleId", param.getRoleId());
			order.put("serverId", param.getServerId());
			order.put("payType", param.getPayType());
			order.put("createTime", param.getCreteTime());
		} catch (JSONException e) {
			JYSLLogUtil.e("addOrderId error", e);
			return;
		}
		prefs(activity).edit().putString(orderId, order.toString()).apply();
		JYSLLogUtil.d("addOrderId: " + orderId);
	}

	/**
	 * Drops every pending order created more than 24 hours ago (or unreadable).
	 */
	public static void removeMoreThanoneDayOrder() {
		SharedPreferences sp = prefs(x.app());
		SharedPreferences.Editor editor = sp.edit();
		long now = System.currentTimeMillis();
		for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
			JSONObject order = readOrder(entry.getValue());
			if (order == null || now - order.optLong("createTime", 0) > ONE_DAY) {
				editor.remove(entry.getKey());
				JYSLLogUtil.d("remove old order: " + entry.getKey());
			}
		}
		editor.apply();
	}

	/** Called on resume (throttled by the caller). */
	public static void checkState() {
		checkOderIdStatus();
	}

	/** Called after channel init. */
	public static void checkOderIdStatus() {
		List<String> ids = new ArrayList<>(prefs(x.app()).getAll().keySet());
		if (ids.isEmpty()) {
			return;
		}
		StringBuilder orderList = new StringBuilder();
		for (String id : ids) {
			if (orderList.length() > 0) {
				orderList.append(",");
			}
			orderList.append(id);
		}
		jyslHttp.SdkPayOrderCheck(orderList.toString(), new jyslHttp.HttpCallback() {
			@Override
			public void onComplete() {
			}

			@Override
			public void onMessage(String message) {
				JYSLLogUtil.d("order check fail: " + message);
			}

			@Override
			public void onSuccess(JSONObject data) {
				if (data != null) {
					onStates(data);
				}
			}

			@Override
			public void onFail(JSONObject data) {
			}
		});
	}

	private static void onStates(JSONObject states) {
		SharedPreferences sp = prefs(x.app());
		Iterator<String> keys = states.keys();
		while (keys.hasNext()) {
			String orderId = keys.next();
			int state = states.optInt(orderId, 0);
			if (state != STATE_PAID && state != STATE_FAILED) {
				continue;
			}
			// An earlier answer may already have handled and dropped this order.
			JSONObject order = readOrder(sp.getAll().get(orderId));
			if (order == null) {
				continue;
			}
			sp.edit().remove(orderId).apply();
			if (state == STATE_PAID) {
				paid(order);
			} else {
				JYSLLogUtil.d("order failed: " + orderId);
				JyslSDK.getInstance().getResultCallback().onResult(11, resultJson(order));
			}
		}
	}

	private static void paid(JSONObject order) {
		String orderId = order.optString("orderId");
		String payType = order.optString("payType");
		float price = (float) order.optDouble("price", 0);
		JYSLLogUtil.d("order paid: " + orderId);
		JyslSDK.getInstance().getResultCallback().onResult(9, resultJson(order));
		JYSLStatistics.getInstance().setPayment(orderId, payType, "CNY", price);
		JYSLStatistics.getInstance().setGamePayment(JyslSDKConfig.onEnterRoleInfo, toPayParam(order), orderId,
				payType, "CNY", price, 0.0F, order.optString("productName"), 1);
	}

	/** The keys the game gets with results 9 and 11. */
	private static JSONObject resultJson(JSONObject order) {
		JSONObject js = new JSONObject();
		try {
			js.put("uid", order.optString("uid"));
			js.put("account", order.optString("account"));
			js.put("cpOrderNo", order.optString("cpBill"));
			js.put("orderNo", order.optString("orderId"));
			js.put("amount", String.valueOf((float) order.optDouble("price", 0)));
			js.put("extension", order.optString("extension"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}

	private static JyslPayParam toPayParam(JSONObject order) {
		JyslPayParam param = new JyslPayParam();
		param.setOrderID(order.optString("orderId"));
		param.setCpBill(order.optString("cpBill"));
		param.setPrice((float) order.optDouble("price", 0));
		param.setProductName(order.optString("productName"));
		param.setExtension(order.optString("extension"));
		param.setRoleId(order.optString("roleId"));
		param.setServerId(order.optString("serverId"));
		param.setPayType(order.optString("payType"));
		param.setCreteTime(order.optLong("createTime"));
		return param;
	}

	private static JSONObject readOrder(Object value) {
		if (!(value instanceof String)) {
			return null;
		}
		try {
			return new JSONObject((String) value);
		} catch (JSONException e) {
			return null;
		}
	}
}
