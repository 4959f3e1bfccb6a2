package cc.belvoza.framework.util;

import android.app.Activity;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.bean.JyslRoleParam;
import com.telnero.sdk.model.JyslUserModel;

import org.json.JSONObject;

/**
 * The SDK's own requests to the platform server: init, role reports and order creation.
 */
public class JYSLHttpUtil {

	/**
	 * onSuccess gets the "data" object of a state-1 answer (empty when the answer has none);
	 * onFaile the answer's message.
	 */
	public interface SuccessCallback {
		void onSuccess(JSONObject data);

		void onFaile(String msg);
	}

	/**
	 * user.init: install flag, app version; the answer holds sdk_info and floating_window.
	 */
	public static void init(final SuccessCallback callback) {
		jyslHttp.SdkInit(new jyslHttp.HttpCallback() {
			@Override
			public void onComplete() {
			}

			@Override
			public void onMessage(String message) {
				JYSLLogUtil.d("SdkInit fail: " + message);
				callback.onFaile(message);
			}

			@Override
			public void onSuccess(JSONObject data) {
				callback.onSuccess(data == null ? new JSONObject() : data);
			}

			@Override
			public void onFail(JSONObject data) {
			}
		});
	}

	/**
	 * user.log report of a role event ("create", "enter", "levelup"); the answer is only logged.
	 */
	public static void sendPlayInfo(JyslRoleParam roleParam, final String action) {
		jyslHttp.SdkLog(action, JyslSDKConfig.sUid, JyslSDKConfig.sUserName,
				roleParam.getRoleId(), String.valueOf(roleParam.getRoleLevel()), roleParam.getRoleName(),
				roleParam.getServerId(), roleParam.getServerName(), new jyslHttp.HttpCallback() {
					@Override
					public void onComplete() {
					}

					@Override
					public void onMessage(String message) {
						JYSLLogUtil.d("sendPlayInfo " + action + " fail: " + message);
					}

					@Override
					public void onSuccess(JSONObject data) {
						JYSLLogUtil.d("sendPlayInfo " + action + " ok");
					}

					@Override
					public void onFail(JSONObject data) {
					}
				});
	}

	/**
	 * pay.order: creates the server order for param. The answer's data holds orderId, payType and
	 * payChannel. A failure message is also shown as a toast.
	 */
	public static void payOrderId(final Activity activity, String uid, JyslPayParam param, final SuccessCallback callback) {
		jyslHttp.SdkPayOrder(uid, JyslUserModel.getLoginUserInfo().getSdkToken(), param.getProductId(), param.getProductName(),
				param.getProductDesc(), String.valueOf(param.getPrice()), param.getRoleId(), param.getRoleName(),
				param.getCpBill(), param.getExtension(), param.getServerId(), param.getServerName(),
				new jyslHttp.HttpCallback() {
					@Override
					public void onComplete() {
					}

					@Override
					public void onMessage(String message) {
						JYSLLogUtil.d("payOrderId fail: " + message);
						ToastUtil.showToast(activity, message);
						callback.onFaile(message);
					}

					@Override
					public void onSuccess(JSONObject data) {
						callback.onSuccess(data == null ? new JSONObject() : data);
					}

					@Override
					public void onFail(JSONObject data) {
					}
				});
	}
}
