package com.telnero.sdk.thirdpartylogin.wxapi;

import android.app.Activity;
import android.content.Intent;

import cc.belvoza.framework.util.JYSLLogUtil;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat sign-in through the WeChat OpenSDK. sendAuth asks WeChat for an auth code; WeChat answers
 * to the app's entry Activity, which passes its Intent to handleIntent; the code then reaches the
 * callback given to sendAuth.
 */
public class WXLoginManager {

	public interface WxLoginCallBack {
		/**
		 * Code 0: signed in, jsObj holds "code", "state" and "transaction". Otherwise the WeChat
		 * error code (BaseResp.ErrCode) and "errStr".
		 */
		void onFinished(int Code, JSONObject jsObj);
	}

	private static final String TAG = "WXLoginManager";

	private static String sWXAppId = "";
	private static IWXAPI sApi = null;
	private static WxLoginCallBack sCallBack = null;

	public static String getWXAppId() {
		return sWXAppId;
	}

	/**
	 * An IWXAPI created before the id was known is registered with it here.
	 */
	public static void setWXAppId(String appId) {
		sWXAppId = appId;
		if (sApi != null) {
			sApi.registerApp(appId);
		}
	}

	public static void registerApp(Activity activity) {
		sApi = WXAPIFactory.createWXAPI(activity, sWXAppId, true);
		sApi.registerApp(sWXAppId);
	}

	/**
	 * Keeps cb for the answer and asks WeChat for an snsapi_userinfo code.
	 */
	public static void sendAuth(Activity activity, WxLoginCallBack cb) {
		if (sApi == null) {
			registerApp(activity);
		}
		sCallBack = cb;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "jysl_wx_login";
		boolean sent = sApi.sendReq(req);
		JYSLLogUtil.d(TAG, "sendAuth sent=" + sent);
	}

	/**
	 * Called with the Intent of the WeChat entry Activity; true when WeChat's answer was in it.
	 */
	public static boolean handleIntent(Intent intent) {
		if (sApi == null) {
			JYSLLogUtil.e(TAG + " handleIntent before registerApp");
			return false;
		}
		return sApi.handleIntent(intent, new IWXAPIEventHandler() {
			@Override
			public void onReq(BaseReq req) {
			}

			@Override
			public void onResp(BaseResp resp) {
				WxLoginCallBack cb = sCallBack;
				if (!(resp instanceof SendAuth.Resp) || cb == null) {
					JYSLLogUtil.d(TAG, "onResp type=" + resp.getType() + " errCode=" + resp.errCode);
					return;
				}
				sCallBack = null;
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				JSONObject json = new JSONObject();
				try {
					if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
						json.put("code", authResp.code);
						json.put("state", authResp.state);
						json.put("transaction", authResp.transaction);
					} else {
						json.put("errStr", authResp.errStr);
					}
				} catch (JSONException e) {
					JYSLLogUtil.e(TAG + " onResp", e);
				}
				cb.onFinished(authResp.errCode, json);
			}
		});
	}
}
