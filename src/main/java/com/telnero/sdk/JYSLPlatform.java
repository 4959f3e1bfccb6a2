/*
 * Process-wide singleton that runs the SDK's account flow. initSDK marks the SDK ready. login
 * chooses among auto-login with cached credentials, a delayed login dialog in review mode, or the
 * register or login dialog. logout clears the session. Callbacks are stored in JYSLConfigManager.
 * The only instance state is the current UserData, which is also written to a file each time it is
 * set. Role-event and lifecycle hooks are empty, and activity results go to the QQ login helper.
 */
package com.telnero.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cc.belvoza.framework.bean.JyslRoleParam;
import cc.belvoza.framework.extend.JyslCustomerAct;
import cc.belvoza.framework.plugin.JYSLStatistics;
import cc.belvoza.framework.util.AppUtil;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ToastUtil;
import cc.belvoza.framework.util.UserData;
import cc.belvoza.framework.util.UserDateCacheUtil;

import com.telnero.sdk.activity.JyslDialogManager;
import com.telnero.sdk.exception.JyslException;
import com.telnero.sdk.listener.JyslCallBack;
import com.telnero.sdk.model.JyslUserModel;
import com.telnero.sdk.result.JyslBaseResult;
import com.telnero.sdk.thirdpartylogin.qqlogin;
import com.telnero.sdk.util.sdkStatistics;
import com.telnero.sdk.view.floatview.FloatManager;
import com.telnero.sdk.view.loginloadingToast;

import java.util.Timer;
import java.util.TimerTask;

public class JYSLPlatform {
	public static final int ENVIROMENT_TEST = 1;
	public static final int ENVIROMENT_RELEASE = 2;
	public static final int ENVIROMENT_DEVELOPMENT = 0;
	private static final String TAG = "JYSLPlatform";
	private static JYSLPlatform sPlatform = null;
	private static Object mObj = new Object();
	private UserData mUserData;

	/**
	 * This zero-length array is used only as the monitor when creating the singleton.
	 */
	private static byte[] lock = new byte[0];

	/**
	 * Double-checked creation: the outer check skips locking once the instance exists, and the
	 * inner check stops two racing threads from each creating one.
	 */
	public static JYSLPlatform getInstance() {
		if (sPlatform == null) {
			synchronized (lock) {
				if (sPlatform == null) {
					sPlatform = new JYSLPlatform();
				}
			}
		}
		return sPlatform;
	}



	/**
	 * Only context is used, passed to the statistics init with an empty channel id. The init flag
	 * is set afterwards, so if that call throws, the SDK stays marked uninitialized.
	 */
	public void initSDK(Activity context, String gameId, String SecrectKey, String partnerId,
			String tdAppId,String AdCode,String gamepkg, boolean isDebug) throws JyslException {
		JYSLConfigManager.initConfig();
		sdkStatistics.initWithKeyAndChannelId(context,"");
		JYSLConfigManager.setSDKInitSuccess(true);
	}

	
	/**
	 * Callbacks live in JYSLConfigManager's static fields, so each setter replaces any earlier
	 * callback.
	 */
	public void setChangeAccountCallback(JyslCallBack callback) {
		JYSLConfigManager.setChangeAccountCallback(callback);
	}

	
	public void setPayCallback(JyslCallBack callback) {
		JYSLConfigManager.setPayCallback(callback);
	}
	
	public void setLoginCallback(JyslCallBack callback) {
		JYSLConfigManager.setLoginCallback(callback);
	}

	
	/**
	 * Records the login entry, then picks a path. With auto-login enabled, it logs in with cached
	 * third-party or username/password credentials behind a loading toast. With JYSL_SHENHE set to
	 * "true", it shows a delayed login dialog. Otherwise it shows the register or login dialog.
	 * context is cast to Activity on the auto-login and review paths.
	 */
	public void login(final Context context) {
		JYSLStatistics.getInstance().onLoginInter("");
		final String lastLoginUserName;
		boolean autoLogin = UserDateCacheUtil.getCanAutoLogin();
		if (autoLogin) {
			boolean thirdLogin = UserDateCacheUtil.isThirdLogin();
			if (thirdLogin) {
				SharedPreferences sp = UserDateCacheUtil.getThirdLoginUser();
				// Missing keys default to empty strings, which the check below rejects.
				final String user_id = sp.getString("user_id", "");
				final String sdkToken = sp.getString("sdkToekn", "");
				String nickName = sp.getString("nickName", "");
				// Without both a user id and a token there is nothing to log in with, so a toast
				// is shown and the method returns.
				if (user_id.equals("") || sdkToken.equals("")) {
					ToastUtil.showToast(context, "第三方登陆异常!");
					return;
				}

				// The token login runs only when loginloadingToast invokes this callback; the
				// result argument is ignored.
				loginloadingToast.Show(context, nickName, new JyslCallBack<JyslBaseResult>() {

					@Override
					public void onCallback(JyslBaseResult result) {
						JyslUserModel.SdkTokenlogin((Activity) context, user_id, sdkToken);
					}
				});

			} else {
				// The password is looked up by the last username. Both values are final so the
				// anonymous callback can capture them.
				lastLoginUserName = UserDateCacheUtil.getLastLoginUser(context);
				final String passwordByUsername = UserDateCacheUtil.getPasswordByUsername(context,
						lastLoginUserName);
				JYSLLogUtil.d("lastLoginUserName = " + lastLoginUserName);

				loginloadingToast.Show(context, lastLoginUserName, new JyslCallBack<JyslBaseResult>() {

					@Override
					public void onCallback(JyslBaseResult result) {
						JyslUserModel.login((Activity) context, lastLoginUserName, passwordByUsername);
					}
				});
			}
		} else {
			// Only the exact string "true" enables review mode; the default is "false".
			String shenghe = PlatformConfig.getInstance().getData("JYSL_SHENHE", "false");
			
			if (shenghe.equals("true")) {
				loginTask((Activity)context);
				return;
			}
			// When getFirstRegister is true, the register dialog is shown instead of the login
			// dialog.
			boolean reg = JyslUserModel.getFirstRegister();
			if (reg) {
				JyslDialogManager.show(context, JyslDialogManager.TYPE_REGISTER);
			} else {
				JyslDialogManager.show(context, JyslDialogManager.TYPE_LOGIN);
			}
		}
	}
	
	/**
	 * 审核模式定时器
	 */
	private void loginTask(final Activity context){
		// The task captures this timer so the UI-thread runnable can cancel it.
		Timer timer=new Timer();
		TimerTask task = new TimerTask() {
            // The countdown starts at 1. The first tick, at 500 ms, takes it to 0 and does
            // nothing. The second, at 1000 ms, takes it to -1, so the dialog is shown and the
            // timer cancelled.
            int timeValue = 1;

            @Override
            public void run() {
            	timeValue--;
                context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (timeValue < 0) {
							timer.cancel();
							JyslDialogManager.show(context, JyslDialogManager.TYPE_LOGIN);
						}
					}
				});
            }
        };
        // The first run comes after 500 ms, then every 500 ms until cancelled.
        timer.schedule(task, 500, 500);
	}

	
	/**
	 * The floating view is always dismissed first. Failure is reported only when the SDK is
	 * uninitialized and a callback exists. With no callback, the session is cleared even if the
	 * SDK is uninitialized.
	 */
	public void logout(Context context, JyslCallBack<JyslBaseResult> logoutCallBack) {
		FloatManager.getInstance().dissmiss();
		if (!JYSLConfigManager.isSDKInit() && logoutCallBack != null) {
			logoutCallBack.onCallback(new JyslBaseResult(JYSLResultCode.FAILURE, "未初始化"));
		} else {
			JyslUserModel.setLoginUserInfo(null);
			// Goes through setUserData, so the null value is also persisted by
			// AppUtil.saveDatatoFile.
			getInstance().setUserData(null);
			FloatManager.getInstance().closeFloat();
			// With auto-login off, the next login call skips cached credentials and shows a
			// dialog.
			UserDateCacheUtil.setCanAutoLogin(false);
			if (logoutCallBack != null) {
				logoutCallBack.onCallback(new JyslBaseResult(JYSLResultCode.SUCCESS, "注销成功"));
			}

		}
	}

	
	public void jyslcreateRole(JyslRoleParam jyslRoleParam) {
	}

	
	public void jyslenterGame(JyslRoleParam jyslRoleParam) {
	}

	
	public void jyslroleUpLevel(JyslRoleParam jyslRoleParam) {
	}

	
	public void sendPlayInfo(JyslRoleParam playinfo, String action) {
	}

	/**
	 * Clears the logged-in user and shuts down statistics; cached UserData and the floating view
	 * are not touched here.
	 */
	public void exitGame(Context context) {
		JyslUserModel.setLoginUserInfo(null);
		sdkStatistics.exitSdk();
	}

	/**
	 * Asks the launcher, through the INSTALL_SHORTCUT broadcast, to add a home-screen shortcut
	 * that uses the app's label and icon.
	 */
	public void createShortcut(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		PackageManager pm = context.getPackageManager();
		String appName = (String) pm.getApplicationLabel(applicationInfo);
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
		// duplicate=false asks launchers that honour it not to add a second identical shortcut.
		shortcutIntent.putExtra("duplicate", false);
		// Uses this package's launch intent, so tapping the shortcut opens the app's main entry.
		Intent launcherIntent = pm.getLaunchIntentForPackage(context.getPackageName());
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context,
				applicationInfo.icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		context.sendBroadcast(shortcutIntent);
	}
	
	
	public UserData getUserData() {
		return mUserData;
	}


	/**
	 * Each set, including null from logout, is kept in memory and persisted through
	 * AppUtil.saveDatatoFile.
	 */
	public void setUserData(UserData mUserData) {
		this.mUserData = mUserData;
		AppUtil.saveDatatoFile(mUserData);
	}


	public void onStop() {
	}

	
	public void onResume() {
	}

	
	public void onPause() {
	}

	
	public void openCustomerserviceCenter(Activity context){
		Intent intent = new Intent(context, JyslCustomerAct.class);
		context.startActivity(intent);
	}


	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed only to the QQ login helper.
		qqlogin.getInstance().onActivityResult(requestCode, resultCode, data);
		
	}

}
