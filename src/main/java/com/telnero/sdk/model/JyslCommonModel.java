/*
 * Requests SMS verification codes and runs a 60-second countdown on the request button. It also
 * keeps per-user login counters that decide when to prompt the user to bind a phone. The countdown
 * uses one shared static Timer and TimerTask: a successful code request starts it, each tick
 * updates the button on the UI thread, and stopTimer tears both down. Login counters are stored as
 * a JSON string in the "datauser" preferences, keyed by user id. getBindtip reads the counters
 * through getBindType before setBindType writes the advanced values, and getBindType resets them
 * once 24 hours have passed since the stored showtime.
 */
package com.telnero.sdk.model;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.framework.util.SharePreferencesHelper;
import cc.belvoza.framework.util.ToastUtil;
import cc.belvoza.framework.util.jyslHttp;
import org.xutils.x;

import com.telnero.sdk.activity.JyslDialogManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JyslCommonModel {
	
	/**
	 * Shared by every countdown, so only one runs at a time; beginTimeTask cancels any earlier
	 * timer before it creates a new one.
	 */
	private static Timer mTimer = null;
	private static TimerTask mTimerTask = null;

	/*
	 * 获取验证码，phoneNumber手机号码，smsType验证码类型，verCodeBtn为布局中的按钮，动态更换文字用
	 */
	public static void getVerCode(final Activity activity,
			final Button verCodeBtn, final String phoneNumber,final String smsType) {
		// The countdown starts only when the server reports success. Failures do nothing here, and
		// server messages are shown as a toast.
		jyslHttp.SdkSmsCode(phoneNumber,smsType, new jyslHttp.HttpCallback(){

			@Override
			public void onSuccess(JSONObject json) {
				JYSLLogUtil.d(json.toString());
				beginTimeTask(activity, verCodeBtn);
			}

			@Override
			public void onFail(JSONObject json) {
			}

			@Override
			public void onMessage(String info) {
				ToastUtil.showToast(activity, info);
			}

			@Override
			public void onComplete() {
			}});
	}

	/*
	 * 发动倒计时，用于获取验证码用，verCodeBtn：用于动态更换文字的按钮
	 */
	private static void beginTimeTask(final Activity activity, final Button verCodeBtn) {
		// A cancelled java.util.Timer cannot schedule again, and a TimerTask cannot be scheduled
		// twice, so a repeat request replaces both objects rather than reusing them.
		if (mTimer == null) {
			mTimer = new Timer();
		} else {
			mTimer.cancel();
			mTimer = null;
			mTimer = new Timer();
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				// Decremented before each display, at one tick per second, so the button shows 59
				// on the first tick and 0 on the sixtieth; the sixty-first tick reaches -1 and
				// ends the countdown.
				int timeValue = 60;

				@Override
				public void run() {
					timeValue -= 1;
					// Timer ticks run on a background thread, but Android views may only be
					// changed on the UI thread.
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
							
							// Only the "game" value picks different button drawables; every other
							// value, including empty, uses the default drawables and behaves the
							// same.
							switch (type) {
							case "9130":
								if (timeValue < 0) {
									// Stops further ticks and restores the button so a new code
									// can be requested.
									mTimer.cancel();

									verCodeBtn.setClickable(true);
									verCodeBtn.setText("");
									verCodeBtn.setBackgroundResource(ResourcesUtil.getDrawableId(activity, "jysl_resendcode_btn"));
								} else {
									verCodeBtn.setBackgroundResource(ResourcesUtil.getDrawableId(activity, "jysl_sendingcode_btn"));
									verCodeBtn.setText(timeValue+  ResourcesUtil.getStringFormResouse(activity, "jysl_seconds_code"));
									verCodeBtn.setTextColor(ResourcesUtil.getColorState(activity, "jysl_black"));
								}
								
								break;
							case "game":
								if (timeValue < 0) {
									mTimer.cancel();

									verCodeBtn.setClickable(true);
									verCodeBtn.setText("");
									verCodeBtn.setBackgroundResource(ResourcesUtil.getDrawableId(activity, "jysl_game_resendcode_btn"));
								} else {
									verCodeBtn.setBackgroundResource(ResourcesUtil.getDrawableId(activity, "jysl_game_sendingcode_btn"));
									verCodeBtn.setText(timeValue+  ResourcesUtil.getStringFormResouse(activity, "jysl_seconds_code"));
									verCodeBtn.setTextColor(ResourcesUtil.getColorState(activity, "jysl_black"));
								}
								break;	
							case "true":		
							case "":	
							case "0":	
							default:	
								if (timeValue < 0) {
									mTimer.cancel();

									verCodeBtn.setClickable(true);
									verCodeBtn.setText("");
									verCodeBtn.setBackgroundResource(ResourcesUtil.getDrawableId(activity, "jysl_resendcode_btn"));
								} else {
									verCodeBtn.setBackgroundResource(ResourcesUtil.getDrawableId(activity, "jysl_sendingcode_btn"));
									verCodeBtn.setText(timeValue+  ResourcesUtil.getStringFormResouse(activity, "jysl_seconds_code"));
									verCodeBtn.setTextColor(ResourcesUtil.getColorState(activity, "jysl_black"));
								}
								break;					
							}
						}
					});
				}
				
			};
		}
		// The first tick fires after one second, then one fires every second.
		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, 1000, 1000);
		// Blocks further requests until the countdown passes 0 and re-enables the button.
		verCodeBtn.setClickable(false);
	}

	/**
	 * Cancels and drops both timer objects so the next beginTimeTask builds fresh ones; phone
	 * registration calls this on success to end the countdown.
	 */
	public static void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	
	public static interface JyslmCommonCallBack {
		public void onSuccess();
	}

	/*
	 * 每第三次登录且当天提示次数少于4次时弹出绑定提示
	 */
	public static void getBindtip(final Context ctx,
			String userName, String userId) {
		
		// Counters are read, possibly after a daily reset, before setBindType advances them, so
		// the decision uses the values from before this login.
		BindResult bindInfo = getBindType(userName, userId);		
		
		// Worked example after a reset: logincound 0 shows the prompt, and setBindType stores
		// showcound 1 and logincound 1. Prompts then follow at logincound 3, 6 and 9 (showcound 1,
		// 2, 3). At 12 showcound is 4, so no more prompts appear until the next reset.
		int tipcount = bindInfo.logincound%3;
		
		if(tipcount == 0 && bindInfo.showcound<4){
			JyslDialogManager.show(ctx,JyslDialogManager.TYPE_BIND_PHONE);
		}

		// Runs whether or not a prompt appears, so every login advances the counter.
		setBindType(userName,userId);
	}

	/**
	 * Re-reads the record and writes it back with logincound one higher. showcound grows by one
	 * only when the old logincound was a multiple of 3, which is the condition getBindtip uses to
	 * show the prompt.
	 */
	public static void setBindType(String userName, String userId) {
		
		BindResult bindInfo = getBindType(userName, userId);
		
		// An empty userId means no valid record is stored, so a new one starts with logincound 1
		// and showtime now; showcound takes BindResult's default of 1 when nothing was stored.
		if(bindInfo.userId.equals("")){
			
			JSONObject jsObj = new JSONObject();
			try {
				long curtime = System.currentTimeMillis();
				jsObj.put("userName",userName);
				jsObj.put("userId",userId);
				jsObj.put("showtime",curtime);
				jsObj.put("showcound",bindInfo.showcound);
				jsObj.put("logincound",1);
				jsObj.put("currenttime",curtime);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), Context.MODE_PRIVATE,
					"datauser", userId, jsObj.toString());
			
			
			
		}else{
			
			

			JSONObject jsObj = new JSONObject();
			try {
				long curtime = System.currentTimeMillis();
				jsObj.put("userName",userName);
				jsObj.put("userId",userId);
				// showtime is carried over unchanged, so the 24-hour window in getBindType counts
				// from the record's creation or last reset, not from the latest login.
				jsObj.put("showtime",bindInfo.showtime);
				jsObj.put("showcound",bindInfo.showcound+(bindInfo.logincound%3 == 0 ? 1 : 0));
				jsObj.put("logincound",bindInfo.logincound+1);
				jsObj.put("currenttime",curtime);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), Context.MODE_PRIVATE,
					"datauser", userId, jsObj.toString());
		}
	}

	
	/**
	 * Milliseconds in 24 hours: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static Long oneday = 24 * 60 * 60 * 1000L;
	
	/**
	 * Parsed form of one stored record; when nothing is stored, getBindType returns these defaults
	 * (counters 1, empty strings, times 0).
	 */
	public static class BindResult{
		String userName = "";
		String userId = "";
		Long currenttime = 0L;
		Long showtime = 0L;
		int showcound = 1;
		int logincound = 1;
		
		
	}
	public static BindResult getBindType(String userName, String userId) {
	
		
		BindResult bindInfo = new BindResult();
		String info = SharePreferencesHelper.getInstance()
				.getCommonPreferences(x.app(), Context.MODE_PRIVATE, "datauser", userId, "");
		// An empty string means no record, and the defaults are returned untouched.
		if (!info.equals("")) {

			try {
				JSONObject jsObj = new JSONObject(info);
				bindInfo.userName = jsObj.optString("userName", "");
				bindInfo.userId = jsObj.optString("userId", "");
				bindInfo.showtime = jsObj.optLong("showtime",  0);
				// A stored record without showcound reads as 0, unlike the default of 1 used when
				// no record exists.
				bindInfo.showcound = jsObj.optInt("showcound",  0);
				bindInfo.logincound = jsObj.optInt("logincound", 1);
				bindInfo.currenttime = jsObj.optLong("currenttime",  0);
				
				long curtime = System.currentTimeMillis();
				// Integer division gives whole days elapsed: 30 hours gives 1 and triggers the
				// reset, while 23 hours gives 0.
				Long  days = (curtime - bindInfo.showtime) /oneday;
				if (days>= 1) {
					bindInfo.userName = jsObj.optString("userName", "");
					bindInfo.userId = jsObj.optString("userId", "");
					bindInfo.showtime = curtime;
					// Counters restart at 0, so the first login after a reset meets logincound % 3
					// == 0 and can show the prompt.
					bindInfo.showcound = 0;
					bindInfo.logincound = 0;
					bindInfo.currenttime = curtime;
					
					
					jsObj.put("userName",bindInfo.userName);
					jsObj.put("userId",bindInfo.userId);
					jsObj.put("showtime",bindInfo.showtime);
					jsObj.put("showcound",bindInfo.showcound);
					jsObj.put("logincound",bindInfo.logincound);
					jsObj.put("currenttime",bindInfo.currenttime);
					
					// The reset is saved only when the stored record names a user id; otherwise
					// only the returned copy is reset.
					if(!bindInfo.userId.equals("")){
						SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), Context.MODE_PRIVATE,
								"datauser", userId, jsObj.toString());
					}

				} 

			} catch (JSONException e) {
				// A parse failure is only logged; the caller still gets a result, which holds the
				// defaults if the string could not be parsed.
				e.printStackTrace();
			}
		}	
		
		return bindInfo;
	}
}
