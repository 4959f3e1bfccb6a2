// Plain stand-in for the beacon analytics library, which no registry serves. It only keeps the
// values the SDK hands it; nothing is sent anywhere.
package com.tencent.beacon.event;

import android.content.Context;

public class UserAction {

	private static String sAppKey;
	private static Context sContext;

	public static void setAppkey(String appKey) {
		sAppKey = appKey;
	}

	public static void initUserAction(Context context) {
		sContext = context;
	}
}
