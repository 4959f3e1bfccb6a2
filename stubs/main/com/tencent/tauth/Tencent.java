// Plain stand-in for the QQ sign-in library, which no registry serves. There is no QQ app to ask:
// login starts the QQ sign-in for a result (request code 11101), as the library does, and keeps
// the answer, an openid and access token derived from the app id; when that sign-in returns to the
// game's onActivityResult, onActivityResultData hands the answer to the listener (onCancel when it
// was not RESULT_OK). Only the members the SDK's QQ login code calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tencent {

	/** Seconds a token stays valid, as handed out by login. */
	private static final String EXPIRES_IN = "7776000";

	/** Request code of the QQ sign-in, as the library uses it. */
	public static final int REQUEST_LOGIN = 11101;

	/** The QQ sign-in that login starts for a result. */
	public static final String LOGIN_ACTION = "com.tencent.tauth.LOGIN";

	/** Login answer not yet handed to a listener. */
	private static JSONObject sPending;

	private final String mAppId;
	private final Context mContext;
	private String mAccessToken;
	private String mExpiresIn;
	private String mOpenId;

	private Tencent(String appId, Context context) {
		mAppId = appId;
		mContext = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	/**
	 * Hands a pending login answer to listener; false when nothing is pending.
	 */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		JSONObject answer = takePending();
		if (answer == null) {
			return false;
		}
		if (listener != null && resultCode == Activity.RESULT_OK) {
			listener.onComplete(answer);
		} else if (listener != null) {
			listener.onCancel();
		}
		return true;
	}

	private static synchronized JSONObject takePending() {
		JSONObject answer = sPending;
		sPending = null;
		return answer;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject answer = new JSONObject();
		try {
			answer.put("openid", hex("openid:" + mAppId));
			answer.put("access_token", hex("access_token:" + mAppId));
			answer.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			if (listener != null) {
				listener.onError(new UiError(-1, e.getMessage(), null));
			}
			return -1;
		}
		synchronized (Tencent.class) {
			sPending = answer;
		}
		activity.startActivityForResult(new Intent(LOGIN_ACTION).putExtra("appid", mAppId).putExtra("scope", scope),
				REQUEST_LOGIN);
		return 0;
	}

	public int loginServerSide(Activity activity, String scope, IUiListener listener) {
		return login(activity, scope, listener);
	}

	public void logout(Context context) {
		mAccessToken = null;
		mExpiresIn = null;
		mOpenId = null;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
		mExpiresIn = expiresIn;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mAccessToken);
	}

	/** Upper-case hex MD5 of text. */
	private static String hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
