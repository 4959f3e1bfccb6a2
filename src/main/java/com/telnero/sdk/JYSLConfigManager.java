/*
 * Holds process-wide SDK state in static fields: whether init succeeded, an ID-check flag, and the
 * pay, login and change-account callbacks. JYSLPlatform writes these through the setters, and its
 * logout reads the init flag. initConfig has an empty body.
 */
package com.telnero.sdk;

import com.telnero.sdk.listener.JyslCallBack;
import com.telnero.sdk.result.JyslBaseResult;

public class JYSLConfigManager {
	private static boolean sSDKInit = false;
	/**
	 * Public and directly writable, unlike the other fields; it starts as false.
	 */
	public static boolean idno_check = false;
	private static JyslCallBack sPayCallBack = null;
	private static JyslCallBack sLoginCallback = null;
	private static JyslCallBack<JyslBaseResult> changeAccountCallback;

	public static void initConfig() {
		
	}

	

	public static String getCreated() {
		// Seconds since the Unix epoch as a decimal string, truncated by integer division: 1234567
		// ms gives "1234".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static boolean isSDKInit() {
		return sSDKInit;
	}

	/**
	 * JYSLPlatform.initSDK sets this to true. JYSLPlatform.logout reports failure while it is
	 * false and a callback is given.
	 */
	public static void setSDKInitSuccess(boolean isSuccess) {
		sSDKInit = isSuccess;
	}



	public static JyslCallBack<JyslBaseResult> getChangeAccountCallback() {
		return changeAccountCallback;
	}



	public static void setChangeAccountCallback(JyslCallBack<JyslBaseResult> changeAccountCallback) {
		JYSLConfigManager.changeAccountCallback = changeAccountCallback;
	}
	
	
	public static JyslCallBack getPayCallback() {
		return sPayCallBack;
	}

	public static void setPayCallback(JyslCallBack callBack) {
		sPayCallBack = callBack;
	}

	
	public static JyslCallBack getLoginCallback() {
		return sLoginCallback;
	}

	public static void setLoginCallback(JyslCallBack callBack) {
		sLoginCallback = callBack;
	}
	
}
