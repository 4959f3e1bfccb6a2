/*
 * Single process-wide entry point that a game drives through one singleton. Setup runs in three
 * stages: attachBaseContext and applicationOnCreate come from the Application, and init comes from
 * the game's activity, which it also stores as mActivity. Activity lifecycle, account, role and
 * payment calls are relayed to the JyslUser, JyslPay and JYSLStatistics singletons. init, login,
 * logout and pay share one throttle window, and each keeps its own last-call timestamp. Role calls
 * also copy server and role data into static JyslSDKConfig fields for other code to read.
 */
package cc.belvoza.openapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.bean.JyslRoleParam;
import cc.belvoza.framework.callback.IShowLogoCallBack;
import cc.belvoza.framework.callback.JyslResultCallback;
import cc.belvoza.framework.httputil.Intercepter.RetryIntercepter;
import cc.belvoza.framework.httputil.OkHttpUtils;
import cc.belvoza.framework.belvoZaManager;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import cc.belvoza.framework.plugin.JYSLStatistics;
import cc.belvoza.framework.plugin.JyslPay;
import cc.belvoza.framework.plugin.JyslUser;
import cc.belvoza.framework.plugin.JyslWxEntry;
import cc.belvoza.framework.update.updateActivity;
import cc.belvoza.framework.util.AppInfo;
import cc.belvoza.framework.util.AppUtil;
import cc.belvoza.framework.util.DeviceUtil;
import cc.belvoza.framework.util.JYSLHttpUtil;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.MessageService;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.PlatformUntilTest;
import cc.belvoza.framework.util.SharePreferencesHelper;
import cc.belvoza.framework.util.checkOrderId;
import cc.belvoza.framework.util.jyslHttp;
import org.xutils.x;

import com.tencent.beacon.event.UserAction;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.msdk.dns.MSDKDnsResolver;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade the game calls; it forwards each call to the user, pay and statistics singletons
 * and records each call in PlatformUntilTest.
 */
public class JyslSDK {

	/**
	 * Created lazily by getInstance and never replaced after that.
	 */
	private static JyslSDK instance;
	private JyslResultCallback resultCallback;

	private Activity mActivity;

	/**
	 * Zero-length array whose only job is to act as the monitor for getInstance.
	 */
	private static byte[] lock = new byte[0];

	/**
	 * Throttle window in milliseconds. The first call always passes because each timestamp starts
	 * at 0, so the gap is the whole epoch time. Example: if init runs at t=10000, a call at 11500
	 * (gap 1500) is ignored and a call at 12100 runs.
	 */
	private long mTimeOut = 2000;
	/**
	 * Stays 0 until applicationOnCreate has built the HTTP client, and getmInitTime exposes it.
	 */
	private long mInitTime = 0;
	private long mLastInitTime = 0;
	private long mLastLoginTime = 0;
	private long mLastLogoutTime = 0;
	private long mLastPayTime = 0;
	/**
	 * Bound to the main looper when the object is built, so posted runnables run on the UI thread
	 * whatever thread posts them.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

	private JyslSDK() {

	}

	public static JyslSDK getInstance() {
		// The outer check skips locking once the instance exists. The inner check stops two racing
		// threads from each creating one.
		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new JyslSDK();
				}
			}
		}
		return instance;
	}

	/**
	 * JyslApplication calls this from attachBaseContext, which comes before onCreate, so config,
	 * hosts and the user and pay SDKs are ready before applicationOnCreate runs.
	 */
	public void attachBaseContext(Context base,Application application) {
		x.Ext.init(application);
		//指挥官SDK配置初始化
		JyslSDKConfig.getInstance().loadConfig(base);
		//指挥官HOST初始化
		jyslHttp.initURL();
		//渠道SDK 初始化
		JyslUser.getInstance().init();
		//渠道支付SDK 初始化
		JyslPay.getInstance().init();
		//初始化代理SDK
		JyslUser.getInstance().attachBaseContext(base);
		PlatformUntilTest.getInstance().setData("attachBaseContext","true");
	}

	public void applicationOnCreate(final Context context,Application application) {

		//代理BUGLY统计
		String buglyAppId = "YOUR_BUGLY_APP_ID";
		boolean buglyDebug = false;
		// The crash reporter is set up only for a non-empty app id. Each user-data field falls
		// back to "-1" when the config lacks its key.
		if (!buglyAppId.equals("")) {
			CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
			strategy.setAppChannel(PlatformConfig.getInstance().getData("JYSL_GAMEID", "-1"));
			CrashReport.putUserData(context,"gameid",PlatformConfig.getInstance().getData("JYSL_GAMEID", "-1"));
			CrashReport.putUserData(context,"pkg",PlatformConfig.getInstance().getData("JYSL_GAME_PKG", "-1"));
			CrashReport.putUserData(context,"adcode",PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "-1"));
			CrashReport.putUserData(context,"partnerid",PlatformConfig.getInstance().getData("JYSL_PARTNERID", "-1"));
			CrashReport.initCrashReport(context, buglyAppId, buglyDebug, strategy);
		}
		// The user SDK gets its application callback before the shared HTTP client is built.
		JyslUser.getInstance().applicationOnCreate(context);

		//httputil 初始化
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.addInterceptor(new RetryIntercepter(5))
				//拦截器
				.connectTimeout(60L, TimeUnit.SECONDS)
				.readTimeout(60L, TimeUnit.SECONDS)
				//其他配置
				.addNetworkInterceptor(new Interceptor() {

					@Override
					public Response intercept(Chain chain) throws IOException {

						// Retries come from the application interceptor, so this network-level
						// rewrite runs on each attempt's response.
						Response originalResponse = chain.proceed(chain.request());

						// Replaces any server Cache-Control header, letting OkHttp treat each
						// response as fresh for 600 seconds (ten minutes).
						return originalResponse.newBuilder().header("Cache-Control", "max-age=" + 600).build();

					}

				})
				.dns(new OkHttpUtils.MyHttpDns())
				.build();
		// The built client is handed to OkHttpUtils, and mInitTime is stamped only after that.
		OkHttpUtils.initClient(okHttpClient);
		mInitTime = System.currentTimeMillis();

		PlatformUntilTest.getInstance().setData("applicationOnCreate","true");

		DeviceUtil.initDeviceInfo(context);
		// An analytics setup failure is only logged, so DNS resolver setup below still runs.
		try {
			UserAction.setAppkey("YOUR_BEACON_APP_KEY");
			UserAction.initUserAction(context);
		}catch (Exception e){
			JYSLLogUtil.e("HttpDns init beacon error:" + e.getMessage());
		}
		MSDKDnsResolver.getInstance().init(context);
		MSDKDnsResolver.getInstance().WGSetDnsOpenId("NULL");

	}

	public void init(Activity activity) {


		// The activity is stored before the throttle check, so even an ignored call replaces it.
		mActivity = activity;
		if(System.currentTimeMillis() - mLastInitTime < mTimeOut){
			JYSLLogUtil.d((mTimeOut/1000) + "秒钟之内调用过该init接口，无法继续调用");
		}else{
			mLastInitTime = System.currentTimeMillis();
			// The dialog does not end the method. The game-id check and channel setup below still
			// run while it is shown.
			if (!AppInfo.isNetworkAvailable(mActivity)) {
				AlertDialog.Builder ab = new AlertDialog.Builder(mActivity);
				ab.setMessage("网络未连接,请设置网络");
				ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
						// Opens system Settings. Request code 0 returns through onActivityResult
						// if the host forwards it.
						mActivity.startActivityForResult(intent, 0);
					}
				});
				ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});
				ab.show();
			}
			// A missing or empty game id gets an exit-only dialog and skips channel setup,
			// statistics, the remote config request and the order cleanup.
			if (PlatformConfig.getInstance().getData("JYSL_GAMEID", "").equals("")) {
				AlertDialog.Builder ab = new AlertDialog.Builder(mActivity);
				ab.setMessage("获取GameId为空,应用没初始化,请继承JyslApplication,");
				ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});
				ab.show();
			} else {

				// 调用调用渠道SDK的初始化方法
				JyslUser.getInstance().initChannelSDK();
				JYSLStatistics.getInstance().init(activity);
				JYSLStatistics.getInstance().initStatisticsSDK(activity);

				//请求breport第一条数据。 获取最新SDK配置数据
				JYSLHttpUtil.init(new JYSLHttpUtil.SuccessCallback() {
					@Override
					public void onSuccess(JSONObject data) {
						try {

							// Writes belvozaSdkInstall = "0" into the belvozaSdkData preferences
							// before any parsing, so the value is stored even if parsing fails.
							SharePreferencesHelper.getInstance().setCommonPreferences(mActivity, Context.MODE_PRIVATE,
									"belvozaSdkData",
									"belvozaSdkInstall", "0");

							JSONObject sdk_info;
							String updateUrl = "";
							int updateType = 0;
							if (data.has("sdk_info")) {
								sdk_info = data.getJSONObject("sdk_info");
							} else {
								// Without sdk_info, every has() check below fails and the defaults
								// apply: empty license URL, contact and update URL, and update
								// type 0.
								sdk_info = new JSONObject();
							}
							JyslSDKConfig.license_url = sdk_info.has("license_url") ? sdk_info.getString("license_url") : "";
							JyslSDKConfig.CustomQQ = sdk_info.has("mobile") ? sdk_info.getString("mobile") : "";
							updateUrl = sdk_info.has("update_url") ? sdk_info.getString("update_url") : "";
							// getInt throws JSONException on a non-numeric value. That skips the
							// float-window save and the update check.
							updateType = sdk_info.has("update_type") ? sdk_info.getInt("update_type") : 0;
							// Left null when the response has no floating_window, which also skips
							// the file save.
							JyslSDKConfig.Floating_window = data.has("floating_window") ? data.getJSONObject("floating_window") : null;

							if(null != JyslSDKConfig.Floating_window) {
								// The file name joins game id and package.
								String cfgname  = "floating_window" + PlatformConfig.getInstance().getData("JYSL_GAMEID", "") + PlatformConfig.getInstance().getData("JYSL_GAME_PKG", "");
								// With game id 123 and package abc, the path is
								// AppUtil.CONFIG_PATH followed by jyslfloating_window123abc.cfg.
								String cfgfile = AppUtil.CONFIG_PATH + "jysl" + cfgname + ".cfg";
								AppUtil.saveLocalConfigData(cfgfile, cfgname, JyslSDKConfig.Floating_window.toString());
							}
							// Runs only after parsing succeeds. A request failure reaches onFaile,
							// which does nothing, so no update check happens then.
							updateActivity.CheckUpdate(updateType, updateUrl);
						}catch (JSONException e){
							e.printStackTrace();
						}
					}

					@Override
					public void onFaile(String s) {

					}

				});

				// The init flag is recorded only on this branch, after the config request has been
				// sent but before it answers.
				PlatformUntilTest.getInstance().setData("init","true");
				checkOrderId.removeMoreThanoneDayOrder();

			}
		}
	}

	public void runOnMainThread(Runnable r) {
		if (null != mainThreadHandler) {
			// post queues r even when the caller is already on the main thread, so r always runs
			// later, never inline.
			mainThreadHandler.post(r);
		} else if (null != mActivity) {
			mActivity.runOnUiThread(r);
		}
	}

	public Activity getActivity() {
		return mActivity;
	}

	public void setResultCallback(JyslResultCallback jyslResultCallback) {
		this.resultCallback = jyslResultCallback;
	}

	public JyslResultCallback getResultCallback() {
		// Without a registered callback, each call logs an error and returns a new no-op callback
		// that is not stored. Callers can call onResult without checking for null, but the result
		// is dropped.
		if (null == resultCallback) {
			JYSLLogUtil.e("JyslResultCallback is null");
			return new JyslResultCallback() {
				@Override
				public void onResult(int callbackCode, JSONObject param) {

				}
			};
		} else {
			return resultCallback;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Each lifecycle relay passes the event to JyslUser first, then logs it and records a
		// PlatformUntilTest flag. Some relays also call JYSLStatistics last.
		JyslUser.getInstance().onActivityResult(requestCode, resultCode, data);
		JYSLLogUtil.d("onActivityResult");
		PlatformUntilTest.getInstance().setData("onActivityResult","true");
	}

	public void onCreate(Bundle savedInstanceState) {
		JyslUser.getInstance().onCreate(savedInstanceState);
		JYSLLogUtil.d("onCreate");

		PlatformUntilTest.getInstance().setData("onCreate","true");
		JYSLStatistics.getInstance().onCreate(savedInstanceState);
	}

	public void onStart() {
		JyslUser.getInstance().onStart();
		JYSLLogUtil.d("onStart");

		PlatformUntilTest.getInstance().setData("onStart","true");
		JYSLStatistics.getInstance().onStart();
	}

	public void onPause() {
		JyslUser.getInstance().onPause();
		JYSLLogUtil.d("onPause");

		PlatformUntilTest.getInstance().setData("onPause","true");
		JYSLStatistics.getInstance().onPause();

		// mActivity is set only by init, so before init no message service is stopped or started.
		if(null != JyslSDK.getInstance().getActivity()){
			MessageService.stop(JyslSDK.getInstance().getActivity());
		}
	}

	public void onResume() {
		// The scene tag is set before the user SDK sees the resume.
		CrashReport.setUserSceneTag(JyslSDK.getInstance().getActivity(), 1100);  //调用场景的唯一标识,非零整数
		JyslUser.getInstance().onResume();
		JYSLLogUtil.d("onResume");
		PlatformUntilTest.getInstance().setData("onResume","true");
		JYSLStatistics.getInstance().onResume();
		if(null != JyslSDK.getInstance().getActivity()){
			// Started on resume and stopped on pause, stop and logout.
			MessageService.getConnet(JyslSDK.getInstance().getActivity());
		}
	}

	public void onNewIntent(Intent intent){
		JyslUser.getInstance().onNewIntent(intent);
		JYSLLogUtil.d("onNewIntent");

		PlatformUntilTest.getInstance().setData("onNewIntent","true");
	}

	public void onStop() {
		JyslUser.getInstance().onStop();
		JYSLLogUtil.d("onStop");
		PlatformUntilTest.getInstance().setData("onStop","true");
		JYSLStatistics.getInstance().onStop();
		if(null != JyslSDK.getInstance().getActivity()){
			MessageService.stop(JyslSDK.getInstance().getActivity());
		}
	}

	public void onDestroy() {
		JyslUser.getInstance().onDestroy();
		JYSLLogUtil.d("onDestroy");

		PlatformUntilTest.getInstance().setData("onDestroy","true");
		JYSLStatistics.getInstance().onDestroy();
	}

	public void onRestart(){
		JyslUser.getInstance().onRestart();
		JYSLLogUtil.d("onRestart");

		PlatformUntilTest.getInstance().setData("onRestart","true");
		JYSLStatistics.getInstance().onRestart();
	}

	public void onSaveInstanceState(Bundle outState) {
		JyslUser.getInstance().onSaveInstanceState(outState);
		JYSLLogUtil.d("onSaveInstanceState");

		PlatformUntilTest.getInstance().setData("onSaveInstanceState","true");
	}

	public void onConfigurationChanged(Configuration newConfig){
		JyslUser.getInstance().onConfigurationChanged(newConfig);
		JYSLLogUtil.d("onConfigurationChanged");

		PlatformUntilTest.getInstance().setData("onConfigurationChanged","true");
	}

	public boolean onBackPressed(){
		// The user SDK's answer is returned unchanged, and no flag is recorded.
		boolean isExit = JyslUser.getInstance().onBackPressed();
		JYSLLogUtil.d("onBackPressed : " + isExit);

		return isExit;
	}

	public void login() {
		// The scene tag is set before the throttle check, so even ignored calls change it.
		CrashReport.setUserSceneTag(JyslSDK.getInstance().getActivity(), 1001);
		JYSLLogUtil.d("login");

		if(System.currentTimeMillis() - mLastLoginTime < mTimeOut){
			JYSLLogUtil.d((mTimeOut/1000) + "秒钟之内调用过该login接口，无法继续调用");
		}else{
			mLastLoginTime = System.currentTimeMillis();
			JyslUser.getInstance().login();

			PlatformUntilTest.getInstance().setData("login","true");
		}
	}

	/**
	 * Login fields, the token included, are cleared only after the channel logout has run: it is
	 * posted to the main thread, and the clearing is posted behind it.
	 */
	public void logout() {
		CrashReport.setUserSceneTag(JyslSDK.getInstance().getActivity(), 1002);
		JYSLLogUtil.d("logout");
		if(System.currentTimeMillis() - mLastLogoutTime < mTimeOut){
			JYSLLogUtil.d((mTimeOut/1000) + "秒钟之内调用过该login接口，无法继续调用");
		}else{
			mLastLogoutTime = System.currentTimeMillis();
			// The channel logout, the message service stop and the flag all run at once, before
			// the posted clearing runnable does.
			JyslUser.getInstance().logout();
			runOnMainThread(new Runnable() {
				public void run() {
					JyslSDKConfig.sAccount = "";
					JyslSDKConfig.sUid = "";
					JyslSDKConfig.sUserName = "";
					JyslSDKConfig.sToken = "";
				}
			});
			if(null != JyslSDK.getInstance().getActivity()){
				MessageService.stop(JyslSDK.getInstance().getActivity());
			}
			PlatformUntilTest.getInstance().setData("logout","true");
		}
	}
	public void loginWeixin() {
	}
	public void loginqq() {
	}
	public void loginphone() {
	}

	public void CheckUpdateStart(JyslRoleParam roleParam) {
		JyslUser.getInstance().CheckUpdateStart();

		// roleParam must be non-null because toString is called on it. Statistics then gets two
		// records: a game event with the role and a bare named event.
		PlatformUntilTest.getInstance().setData("CheckUpdateStart",roleParam.toString());

		JYSLStatistics.getInstance().setGameEvent(roleParam,"CheckUpdateStart");
		JYSLStatistics.getInstance().setEvent("CheckUpdateStart");
	}

	public void CheckUpdateFinish(JyslRoleParam roleParam) {
		JyslUser.getInstance().CheckUpdateFinish();

		PlatformUntilTest.getInstance().setData("CheckUpdateFinish",roleParam.toString());

		JYSLStatistics.getInstance().setGameEvent(roleParam,"CheckUpdateFinish");
		JYSLStatistics.getInstance().setEvent("CheckUpdateFinish");
	}

	public void ClickEnterGameButton(JyslRoleParam roleParam) {
		JyslUser.getInstance().ClickEnterGameButton();

		PlatformUntilTest.getInstance().setData("ClickEnterGameButton",roleParam.toString());

		JYSLStatistics.getInstance().setGameEvent(roleParam,"ClickEnterGameButton");
		JYSLStatistics.getInstance().setEvent("ClickEnterGameButton");
	}

	public void createRole(JyslRoleParam roleParam) {
		// Logging calls toString first, so a null roleParam throws here before any state changes.
		JYSLLogUtil.d("createRole :" + roleParam.toString());

		PlatformUntilTest.getInstance().setData("createRole",roleParam.toString());
		// Failures in the getters or the server report are caught, so the role is still stored and
		// forwarded below.
		try {
			JyslSDKConfig.sServerId = roleParam.getServerId();
			JyslSDKConfig.sRoleName = roleParam.getRoleName();
			jyslcreateRole(roleParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both static slots point at the same object, so a role that was just created also counts
		// as entered.
		JyslSDKConfig.onCreateRoleInfo = roleParam;
		JyslSDKConfig.onEnterRoleInfo = roleParam;
		JyslUser.getInstance().createRole();

		JYSLStatistics.getInstance().setGameEvent(roleParam,"createRole");
		JYSLStatistics.getInstance().setEvent("createRole");
	}

	public void enterGame(JyslRoleParam roleParam) {
		JYSLLogUtil.d("enterGame :" + roleParam.toString());

		PlatformUntilTest.getInstance().setData("enterGame",roleParam.toString());
		try {
			JyslSDKConfig.sServerId = roleParam.getServerId();
			JyslSDKConfig.sRoleName = roleParam.getRoleName();
			jyslenterGame(roleParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the entered-role slot changes. onCreateRoleInfo keeps the last created role.
		JyslSDKConfig.onEnterRoleInfo = roleParam;
		JyslUser.getInstance().enterGame();

		JYSLStatistics.getInstance().setGameEvent(roleParam,"enterGame");
		JYSLStatistics.getInstance().setEvent("enterGame");
	}

	public void roleUpLevel(JyslRoleParam roleParam) {
		JYSLLogUtil.d("roleUpLevel :" + roleParam.toString());

		PlatformUntilTest.getInstance().setData("roleUpLevel",roleParam.toString());
		try {
			JyslSDKConfig.sServerId = roleParam.getServerId();
			JyslSDKConfig.sRoleName = roleParam.getRoleName();
			jyslroleUpLevel(roleParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A level-up also becomes the entered role, so later readers of onEnterRoleInfo see the
		// newest level.
		JyslSDKConfig.onLevelUpRoleInfo = roleParam;
		JyslSDKConfig.onEnterRoleInfo = roleParam;
		JyslUser.getInstance().roleUpLevel();

		JYSLStatistics.getInstance().setGameEvent(roleParam,"roleUpLevel");
		JYSLStatistics.getInstance().setEvent("roleUpLevel");
	}

	public void jyslcreateRole(JyslRoleParam roleParam) {
		// 角色创建事件
		JYSLHttpUtil.sendPlayInfo(roleParam, "create");
	}

	public void jyslenterGame(JyslRoleParam roleParam) {
		// 角色登入事件
		JYSLHttpUtil.sendPlayInfo(roleParam, "enter");
	}
	/**
	 * Reports only levels divisible by 5, level 0 included.
	 */
	public void jyslroleUpLevel(JyslRoleParam roleParam) {
		// 角色升级事件
		if(roleParam.getRoleLevel() % 5 == 0)
			JYSLHttpUtil.sendPlayInfo(roleParam, "levelup");
	}

	public void pay(JyslPayParam oJyslPayParam) {
		CrashReport.setUserSceneTag(JyslSDK.getInstance().getActivity(), 1003);
		JYSLLogUtil.d("pay :" + oJyslPayParam.toString());
		// Example: with the 2000 ms window, a second pay 1.5 s after the first is only logged, and
		// nothing reaches JyslPay.
		if(System.currentTimeMillis() - mLastPayTime < mTimeOut){
			JYSLLogUtil.d((mTimeOut/1000) + "秒钟之内调用过该pay接口，无法继续调用");
		}else{
			mLastPayTime = System.currentTimeMillis();
			JyslPay.getInstance().pay(oJyslPayParam);

			// The flag is recorded only after the order has been handed to JyslPay.
			PlatformUntilTest.getInstance().setData("pay",oJyslPayParam.toString());
		}
	}

	public void weixinExecute(Activity activity) {
		JYSLLogUtil.d("weixinExecute");

		// Relayed directly, with no throttle or flag.
		JyslWxEntry.getInstance().execute(activity);
	}

	public void registerStatistic(String uid, String account) {
		
	}

	public void bindGuestStatistic(String uid, String account) {
		
	}
	
	public String getGameId() {
		// The game id, key and package fall back to "". The partner, channel and sub-channel ids
		// fall back to "0".
		return PlatformConfig.getInstance().getData("JYSL_GAMEID", "");
	}
	public String getGameKey() {
		return PlatformConfig.getInstance().getData("JYSL_SECRECTKEY", "");
	}

	public String getSdkPartnerid() {
		return PlatformConfig.getInstance().getData("JYSL_PARTNERID", "0");
	}

	public String getChannelId() {
		return PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "0");
	}

	public String getSubChannelId() {
		// The only getter here that also records a PlatformUntilTest flag.
		PlatformUntilTest.getInstance().setData("getSubChannelId","true");
		return PlatformConfig.getInstance().getData("AK_SUB_CHANNELID", "0");
	}

	public String getGamePkg() {
		return PlatformConfig.getInstance().getData("JYSL_GAME_PKG", "");
	}
	
	// 显示退出确认框
	private void showExitDialog() {
		// Needs mActivity, so it must come after init. Confirming finishes the activity, kills the
		// process and then calls System.exit.
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity)
				.setTitle("退出游戏").setMessage("您确定要退出游戏么?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.finish();
						android.os.Process
								.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	public boolean isLogin() {
		return JyslSDKConfig.getInstance().isLogin();
	}

	public boolean isInit() {
		return JyslSDKConfig.getInstance().isInit();
	}

	public void showLogo(Activity act, int interval, IShowLogoCallBack callBack) {

		// Default image name passed to the overload-free path. The next method lets the caller
		// choose the image.
		String imgName = "solvizo_splash.png";

		belvoZaManager.showLogo(act, interval, imgName, callBack);
	}

	public void showLogo(Activity act, String imgName, int interval, IShowLogoCallBack callBack) {
		belvoZaManager.showLogo(act, interval, imgName, callBack);
	}


	public void showFloat() {
		JyslUser.getInstance().showFloat();
	}

	public void closeFloat() {
		JyslUser.getInstance().closeFloat();
	}
	public void setIsCpExitGame(boolean isCpExitGame) {
		// Stored in a static field, so the choice applies process-wide until it is set again.
		JyslSDKConfig.isCpExitGame = isCpExitGame;
	}

	public void openCustomerserviceCenter() {
		JyslUser.getInstance().openCustomerserviceCenter();
		PlatformUntilTest.getInstance().setData("openCustomerserviceCenter","true");
	}


	public long getmInitTime(){
		// Returns 0 if applicationOnCreate has not run yet.
		return mInitTime;
	}
}
