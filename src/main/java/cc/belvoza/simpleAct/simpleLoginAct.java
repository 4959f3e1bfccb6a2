package cc.belvoza.simpleAct;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.PlatformUntilTest;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.openapi.JyslSDK;
import cc.belvoza.simpleAct.plugin.simpleCallBack;
import cc.belvoza.simpleAct.plugin.simplePayResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login and pay of the simple sample channel: a local login dialog (any non-empty name and
 * password is accepted, the name becomes uid, account and token) and a local pay page shown
 * by simplePaymentActivity.
 */
public class simpleLoginAct {
	private static simpleLoginAct instance;
	/**
	 * 本地支付页面, 订单信息通过参数传入
	 */
	private static final String PAY_PAGE = "file:///android_asset/belvoza_simple_pay.html";
	private static JyslPayParam sPayParam = null;
	private Activity mActivity;
	private LoginListenter mLoginListenter;

	/**
	 * Login outcome: 3 logged in, 4 refused (an empty name or password).
	 */
	public interface LoginListenter {
		void onFinished(int code);
	}

	/**
	 * Reports the pay page's result to the game: code 0 as result 9, any other code as result 11.
	 */
	private static final simpleCallBack<simplePayResult> sPayCallBack = new simpleCallBack<simplePayResult>() {
		@Override
		public void onCallback(simplePayResult result) {
			JSONObject js = new JSONObject();
			try {
				if (result.getCode() == 0) {
					js.put("uid", JyslSDKConfig.sUid);
					js.put("account", JyslSDKConfig.sAccount);
					js.put("cpOrderNo", sPayParam.getCpBill());
					js.put("orderNo", sPayParam.getOrderID());
					js.put("amount", String.valueOf(sPayParam.getPrice()));
					js.put("extension", sPayParam.getExtension());
					JyslSDK.getInstance().getResultCallback().onResult(9, js);
				} else {
					js.put("state", result.getCode());
					js.put("data", new JSONObject());
					js.put("error_msg", result.getMsg());
					JyslSDK.getInstance().getResultCallback().onResult(11, js);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private simpleLoginAct() {
	}

	public static simpleLoginAct getInstance() {
		if (instance == null) {
			instance = new simpleLoginAct();
		}
		return instance;
	}

	/**
	 * The activity may still be null here (the plugin is built at application start).
	 */
	public void init(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Channel init: takes the game activity and reports result 1, with the same keys as the JYSL
	 * channel.
	 */
	public void initChannelSDK() {
		mActivity = JyslSDK.getInstance().getActivity();
		JSONObject initInfo = new JSONObject();
		try {
			initInfo.put("game_id", JyslSDKConfig.JYSL_GAMEID);
			initInfo.put("partner_id", JyslSDKConfig.JYSL_PARTNERID);
			initInfo.put("channel_id", JyslSDKConfig.JYSL_CHANNEL_ID);
			initInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JYSLLogUtil.d("simpleLoginAct initChannelSDK");
		JyslSDK.getInstance().getResultCallback().onResult(1, initInfo);
	}

	public void setLoginCallback(LoginListenter listener) {
		mLoginListenter = listener;
	}

	/**
	 * Shows the login dialog. An empty name or password is refused with a toast: the dialog closes
	 * and the listener gets 4 (which opens it again); without a listener the dialog stays.
	 */
	public void Login(Activity activity) {
		mActivity = activity;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ResourcesUtil.getLayoutId(activity, "belvoza_login_dialog"));
		// Closing without logging in would leave the game without a result.
		dialog.setCancelable(false);
		final EditText userEdit = (EditText) dialog.findViewById(ResourcesUtil.getViewID(activity, "belvoza_simple_user"));
		final EditText passwordEdit = (EditText) dialog.findViewById(ResourcesUtil.getViewID(activity, "belvoza_simple_password"));
		Button loginBtn = (Button) dialog.findViewById(ResourcesUtil.getViewID(activity, "belvoza_simple_login"));
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = userEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
					Toast.makeText(mActivity, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
					if (mLoginListenter != null) {
						dialog.dismiss();
						mLoginListenter.onFinished(4);
					}
					return;
				}
				dialog.dismiss();
				loginSuccess(name);
			}
		});
		dialog.show();
	}

	/**
	 * The name is the uid, the account and the token of the sample channel.
	 */
	private void loginSuccess(String name) {
		JyslSDKConfig.sUid = name;
		JyslSDKConfig.sAccount = name;
		JyslSDKConfig.sToken = name;
		JSONObject userInfo = new JSONObject();
		try {
			userInfo.put("uid", name);
			userInfo.put("account", name);
			userInfo.put("token", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(mActivity, "登录成功", Toast.LENGTH_SHORT).show();
		JyslSDK.getInstance().getResultCallback().onResult(3, userInfo);
		if (mLoginListenter != null) {
			mLoginListenter.onFinished(3);
		}
	}

	/**
	 * Keeps the param for the page callbacks and opens simplePaymentActivity on the local pay page,
	 * with the order in the page URL.
	 */
	public void pay(JyslPayParam param) {
		sPayParam = param;
		String url = PAY_PAGE + "?" + simplePaymentActivity.ORDER_ID + "=" + Uri.encode(param.getOrderID())
				+ "&" + simplePaymentActivity.GOODSNAME + "=" + Uri.encode(param.getProductName())
				+ "&" + simplePaymentActivity.MONEY + "=" + Uri.encode(String.valueOf(param.getPrice()))
				+ "&" + simplePaymentActivity.SERVER_ID + "=" + Uri.encode(param.getServerId());
		Activity activity = JyslSDK.getInstance().getActivity();
		Intent intent = new Intent(activity, simplePaymentActivity.class);
		intent.putExtra("payurl", url);
		activity.startActivity(intent);
	}

	public static JyslPayParam getPayParam() {
		return sPayParam;
	}

	public static simpleCallBack<simplePayResult> getCallBack() {
		return sPayCallBack;
	}

	/**
	 * Shows what PlatformUntilTest recorded of the game's SDK calls.
	 */
	public static void UntiTest() {
		Activity activity = JyslSDK.getInstance().getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("测试数据");
		// 一行一条: 接口名=值
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : PlatformUntilTest.getInstance().getAllData().entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
		}
		builder.setMessage(sb.toString());
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
