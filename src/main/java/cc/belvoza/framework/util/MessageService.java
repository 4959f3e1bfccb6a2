/*
 * A single report loop per process runs as a self-rescheduling Runnable on the main thread, and
 * its state lives in static fields.
 */
package cc.belvoza.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.bean.JyslRoleParam;

import org.json.JSONObject;

/**
 * Online report: while it runs, every 5 minutes (first at once) a logged-in user with a network
 * connection is reported as online through jyslHttp.EventLog with the current role. getConnet
 * starts it (a second call while running does nothing), stop ends it.
 */
public class MessageService {

	/**
	 * 5 × 60 × 1000 = 300000 ms.
	 */
	private static final long INTERVAL = 5 * 60 * 1000L;

	private static final Handler sHandler = new Handler(Looper.getMainLooper());
	private static Context sContext;
	private static boolean sRunning = false;

	private static final Runnable sReport = new Runnable() {
		@Override
		public void run() {
			// Once stop has cleared the flag, a run that is still queued neither reports nor
			// reschedules.
			if (!sRunning) {
				return;
			}
			sendOnline();
			// Posting again after each send keeps the loop going. The first post in getConnet
			// makes the first report run at once.
			sHandler.postDelayed(this, INTERVAL);
		}
	};

	public static void getConnet(Context context) {
		// Keeps the application context so that the static field holds no activity. The context is
		// replaced even when the loop is already running.
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sRunning) {
			return;
		}
		sRunning = true;
		sHandler.post(sReport);
	}

	public static void stop(Context context) {
		sRunning = false;
		sHandler.removeCallbacks(sReport);
	}

	private static void sendOnline() {
		// A skipped tick still reschedules, so reports resume once a user is logged in and a
		// network is back.
		if (TextUtils.isEmpty(JyslSDKConfig.sUid) || !AppInfo.isNetworkAvailable(sContext)) {
			return;
		}
		JyslRoleParam role = JyslSDKConfig.onEnterRoleInfo;
		// With no entered role, the role id, level and server name are sent as "".
		String roleId = role == null ? "" : role.getRoleId();
		String roleLevel = role == null ? "" : String.valueOf(role.getRoleLevel());
		String serverName = role == null ? "" : role.getServerName();
		jyslHttp.EventLog(JyslSDKConfig.sUid, JyslSDKConfig.sUserName, roleId, roleLevel,
				JyslSDKConfig.sRoleName, JyslSDKConfig.sServerId, serverName, new jyslHttp.HttpCallback() {
					@Override
					public void onComplete() {
					}

					@Override
					public void onMessage(String message) {
						JYSLLogUtil.d("online report fail: " + message);
					}

					@Override
					public void onSuccess(JSONObject data) {
						JYSLLogUtil.d("online report ok");
					}

					@Override
					public void onFail(JSONObject data) {
					}
				});
	}
}
