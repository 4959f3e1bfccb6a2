package com.telnero.sdk.util;

import android.app.Activity;

import cc.belvoza.framework.plugin.JYSLStatistics;
import cc.belvoza.framework.util.PlatformConfig;

/**
 * Statistics calls of the JYSL platform, passed on to the loaded statistics plugin.
 */
public class sdkStatistics {

	/**
	 * The key is the configured JYSL_STAID.
	 */
	public static void initWithKeyAndChannelId(Activity activity, String channelId) {
		JYSLStatistics.getInstance().initWithKeyAndChannelId(activity,
				PlatformConfig.getInstance().getData("JYSL_STAID", ""), channelId);
	}

	public static void exitSdk() {
		JYSLStatistics.getInstance().exitSdk();
	}
}
