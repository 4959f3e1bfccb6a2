/*
 * Keeps the signed-in account in a static field and runs account-password login, token login and
 * password change against the SDK server. login and SdkTokenlogin show a progress dialog and call
 * jyslHttp. On success they either open JyslUserAuth (id_check "0" with open_id_check "1") or pass
 * the response to parseSuccessLogin. parseSuccessLogin is also where the QQ and WeChat flows end:
 * it builds the JyslUserInfo, stores it here, copies ids into JyslSDKConfig, caches credentials
 * and reports to the registered login callback. changePwd updates the saved and in-memory password
 * once the server accepts the change.
 */
package com.telnero.sdk.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.plugin.JYSLStatistics;
import cc.belvoza.framework.util.AppUtil;
import cc.belvoza.framework.util.MessageService;
import cc.belvoza.framework.util.SharePreferencesHelper;
import cc.belvoza.framework.util.ToastUtil;
import cc.belvoza.framework.util.UserData;
import cc.belvoza.framework.util.UserDateCacheUtil;
import cc.belvoza.framework.util.jyslHttp;
import org.xutils.x;
import cc.belvoza.openapi.JyslSDK;

import com.telnero.sdk.JYSLConfigManager;
import com.telnero.sdk.JYSLPlatform;
import com.telnero.sdk.JYSLResultCode;
import com.telnero.sdk.activity.JyslDialogManager;
import com.telnero.sdk.activity.JyslUserAuth;
import com.telnero.sdk.bean.JyslUserInfo;
import com.telnero.sdk.listener.JyslCallBack;
import com.telnero.sdk.result.JyslBaseResult;
import com.telnero.sdk.result.JyslLoginResult;
import com.telnero.sdk.view.ProgressDialog;
import com.telnero.sdk.view.floatview.FloatManager;
import com.telnero.sdk.view.welcomeToast;

import org.json.JSONObject;

public class JyslUserModel {
	
	/**
	 * The current user, shared by the whole process; null means nobody is logged in, which isLogin
	 * and getUserToken rely on. It is private and written only through setLoginUserInfo.
	 */
	private static JyslUserInfo user;
	
	
	public static void setLoginUserInfo(JyslUserInfo loginUser){
		
		user = loginUser;
	}

	public static JyslUserInfo getLoginUserInfo() {
		return user;
	}
	
	/**
	 * Returns the same static field as getLoginUserInfo.
	 */
	public static JyslUserInfo getUser() {
		return user;
	}
	
	public static boolean isLogin() {
		return getUser() != null;
	}
	
	/**
	 * Returns null instead of throwing when nobody is logged in.
	 */
	public static String getUserToken() {
		return user == null ? null : user.getToken();
	}
	
	/**
	 * Reads the guest flag from UserDateCacheUtil, not from the in-memory user, so it can disagree
	 * with isLogin.
	 */
	public static boolean isGuestLogin(Context context){
		return UserDateCacheUtil.isGuestLogin(context);
	}

	
	/**
	 * Account-password login. On success, id_check "0" clears JYSLConfigManager.idno_check and,
	 * when open_id_check is "1", hands off to JyslUserAuth instead of finishing here. Any other
	 * id_check sets the flag and finishes through parseSuccessLogin. Server message text is shown
	 * as a toast, and the dialog is closed in onComplete.
	 */
	@SuppressLint("DefaultLocale")
	public static void login(final Activity context, final String userName, final String password){
		JYSLStatistics.getInstance().onLoginBtn("");
		final ProgressDialog dialog = ProgressDialog.createDialog(context);
		dialog.setMessage("用户登录");
		dialog.show();
		jyslHttp.SdkUserLogin(userName, password, new jyslHttp.HttpCallback() {
			
			@Override
			public void onSuccess(JSONObject jsonObject) {
				String user_id = jsonObject.optString("user_id");
				String id_check = jsonObject.optString("id_check");
				String open_id_check =jsonObject.optString("open_id_check");
				JYSLStatistics.getInstance().setLoginSuccessBusiness(user_id);

				if(id_check.equals("0"))
				{
					JYSLConfigManager.idno_check=false;
					// This branch never calls parseSuccessLogin, so no user is stored and no login
					// callback fires here. The raw response and the credentials travel to
					// JyslUserAuth as extras.
					if(open_id_check.equals("1"))
					{
		 				Intent intent = new Intent();
		 				// The activity is launched from the SDK's current activity, not from the
		 				// context argument.
		 				intent.setClass(JyslSDK.getInstance().getActivity(), JyslUserAuth.class);
		 				intent.putExtra("isReg", "false");
		 				intent.putExtra("ismobile","false");
		 				intent.putExtra("data", jsonObject.toString());
		 				intent.putExtra("username", userName);
		 				intent.putExtra("password", password);
		  				JyslSDK.getInstance().getActivity().startActivity(intent);
					}
					else {
						parseSuccessLogin(context, jsonObject, userName, password,false);
					}
				}
				else
				{
					JYSLConfigManager.idno_check=true;
					parseSuccessLogin(context, jsonObject, userName, password,false);

				}

				
				
			}
			
			@Override
			public void onFail(JSONObject jsonObject) {
				
				
			}
			
			@Override
			public void onMessage(String info) {
				
				// Text from the server is shown as a toast; onFail itself takes no action in this
				// flow.
				ToastUtil.showToast(context, info);
			}
			
			@Override
			public void onComplete() {
				
				// Closes the progress dialog opened before the request, if it is still on screen.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		
	}
	
	/**
	 * Same flow as login, but it authenticates with a user id and an SDK token. Those two values
	 * are passed on as username and password, so the stored user's name becomes the id and its
	 * password becomes the token.
	 */
	@SuppressLint("DefaultLocale")
	public static void SdkTokenlogin(final Activity context, final String user_id, final String sdkToken){
		JYSLStatistics.getInstance().onLoginBtn("");
		final ProgressDialog dialog = ProgressDialog.createDialog(context);
		dialog.setMessage("用户登录");
		dialog.show();
		jyslHttp.SdkUserTokenLogin(user_id, sdkToken, new jyslHttp.HttpCallback() {
			
			@Override
			public void onSuccess(JSONObject jsonObject) {

				String open_id_check = jsonObject.optString("open_id_check");
 				String id_check =jsonObject.optString("id_check");


				if(id_check.equals("0"))
				{
					JYSLConfigManager.idno_check=false;
					if(open_id_check.equals("1"))
					{
			 				Intent intent = new Intent();
			 				intent.setClass(JyslSDK.getInstance().getActivity(), JyslUserAuth.class);
			 				intent.putExtra("isReg", "false");
			 				intent.putExtra("ismobile","false");
			 				intent.putExtra("data", jsonObject.toString());
			 				intent.putExtra("username", user_id);
			 				intent.putExtra("password", sdkToken);
			  				JyslSDK.getInstance().getActivity().startActivity(intent);
						
					}
					else
					{
 					parseSuccessLogin(context, jsonObject, user_id, sdkToken,false);
					}
					
				}
				else
				{
					JYSLConfigManager.idno_check=true;
					parseSuccessLogin(context, jsonObject, user_id, sdkToken,false);

				}

					
			}
			
			@Override
			public void onFail(JSONObject jsonObject) {
				
				
			}
			
			@Override
			public void onMessage(String info) {
				
				ToastUtil.showToast(context, info);
			}
			
			@Override
			public void onComplete() {
				
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		
	}

	/**
	 * Stores "YES" or "NO" under key firstReg in the "data" preferences, using the application
	 * context.
	 */
	public static void setFirstRegister(boolean firstreg){
		if (firstreg) {
			SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), Context.MODE_PRIVATE, "data","firstReg","YES");
		}else{
			SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), Context.MODE_PRIVATE, "data","firstReg","NO");
		}
	}

	/**
	 * The default is "YES", so a fresh install reads true until setFirstRegister(false) runs.
	 * parseSuccessLogin does that after each successful login.
	 */
	public static boolean getFirstRegister(){
		return SharePreferencesHelper.getInstance().getCommonPreferences(x.app(), Context.MODE_PRIVATE, "data", "firstReg","YES").equals("YES");
	}


	/**
	 * Finishes a login from a server response. If no login callback is registered, it only shows a
	 * toast and stores nothing. Otherwise it stores the user, mirrors it into JYSLPlatform and
	 * JyslSDKConfig, and caches credentials by account type. It then closes SDK dialogs, fires
	 * SUCCESS, enables auto-login, may prompt phone binding and shows the float view. An exception
	 * in any step is reported as FAILURE with its message, and steps already done are not undone.
	 */
	public static void  parseSuccessLogin(Context context ,JSONObject userObj, String username, String password, boolean isMobile)
	{
		JyslCallBack<JyslLoginResult> callBack = JYSLConfigManager.getLoginCallback();

		if(callBack == null) {
			ToastUtil.showToast(context, "请设置登陆监听！");
		}else {
			try {
				
				JyslUserInfo userInfo = new JyslUserInfo();
				userInfo.setUserId(userObj.optString("user_id"));
				String token = userObj.optString("token");
				String sdk_token=userObj.optString("sdk_token");
				// id_check defaults to "0" when absent. Only "1" sets idno_check to true here. The
				// callers set true for anything but "0", so for example "2" becomes true in login
				// and then false here.
				String idCheck="0";
				if(userObj.has("id_check"))
				{
					idCheck=userObj.optString("id_check");
				}
				JYSLConfigManager.idno_check=idCheck.equals("1");

				userInfo.setUserName(username);
				userInfo.setSpecialUser(userObj.optString("specialUser"));
				userInfo.setUserStatus(userObj.optInt("userStatus"));
				userInfo.setNickName(userObj.optString("nick_name"));
				userInfo.setChannelId(userObj.optString("channelId"));
				userInfo.setGameId(userObj.optString("gameId"));
				userInfo.setPassword(password);
				userInfo.setToken(token);
				userInfo.setSdkToken(sdk_token);
				userInfo.setMobile(isMobile);
				
				try {
					// optInt gives 0 for a missing or non-numeric field. So a missing bind_phone
					// counts as unbound, and a missing user_type takes the default branch below.
					userInfo.setBindPhone(userObj.optInt("bind_phone"));
					userInfo.setUserType(userObj.optInt("user_type"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				setLoginUserInfo(userInfo);
				// The login time as epoch milliseconds in string form, kept in UserData.
				String iTime = ""+ System.currentTimeMillis();
				UserData userData = new UserData(userInfo.getUserId(),username,username,
						password,token,sdk_token,iTime,true);
				JYSLPlatform.getInstance().setUserData(userData);

 
				String nickName = userInfo.getNickName();

				// optString gives "" for a missing nick_name, so the welcome toast and the
				// third-party cache fall back to the login name.
				if (nickName.equals("")) {
					nickName = username;
				}
				// sUid, sAccount and sNewUid all receive the user id, not the login name.
				JyslSDKConfig.sUid = userInfo.getUserId();

				JyslSDKConfig.sAccount = userInfo.getUserId();
				JyslSDKConfig.sNewUid = userInfo.getUserId();
				JyslSDKConfig.sToken = userInfo.getToken();
				JyslSDKConfig.sUserName = userInfo.getUserName();

				// Types 3 and 4 are cached as third-party logins with their tokens and nickname.
				// Every other type, including 0, saves name and password, writes UserData to file
				// and clears the third-party flag.
				switch (userInfo.getUserType()) {
				// third-party (WeChat / QQ) accounts
				case 3:
				case 4:
  						UserDateCacheUtil.saveThirdLoginUser(userInfo.getUserType(), userInfo.getUserId(),
	 									userInfo.getUserName(), userInfo.getToken(), userInfo.getSdkToken(), nickName);
					break;

				default:
					UserDateCacheUtil.saveLoginUser(context, username, password,false);
					AppUtil.saveDatatoFile(userData);
					UserDateCacheUtil.setThirdLoginType(false);
					break;
				}
			
				welcomeToast.Show(context,nickName);
				JyslDialogManager.onDestory();

				// The callback fires before auto-login is enabled and before the bind tip, float
				// view and message service start. isLogin is already true at this point.
				callBack.onCallback(new JyslLoginResult(JYSLResultCode.SUCCESS, "登录成功", userInfo));
				UserDateCacheUtil.setCanAutoLogin(true);

				// Only accounts with bind_phone 0, which includes a missing field, get the
				// bind-phone prompt.
				if(userInfo.getBindPhone() == 0){
					JyslCommonModel.getBindtip(context, userInfo.getUserName(), userInfo.getUserId());
				 }
 				FloatManager.getInstance().showFloat(JyslSDK.getInstance().getActivity());
				MessageService.getConnet(context);

				// 登录成功后标记打开过一次
				setFirstRegister(false);

				 
			} catch (Exception e) {
				e.printStackTrace();
				callBack.onCallback(new JyslLoginResult(JYSLResultCode.FAILURE,e.getMessage(),null));
			}
		}
	}

	/**
	 * Changes the password on the server, using the old one. On success, if username matches the
	 * platform's UserData, the new password goes into that data, its file and the login cache. It
	 * also goes into the in-memory user when the names match, and auto-login is turned off. The
	 * callback then gets code 1. A server message is shown as a toast and reported as FAILURE.
	 */
	public static void changePwd(String userId, String sdk_token, final String username, final String password, final String resetpass,final JyslCallBack<JyslBaseResult> callBack) {
         
		try {
			jyslHttp.SdkEditPwdByOld(userId, sdk_token, password, resetpass, new jyslHttp.HttpCallback() {

				@Override
				public void onSuccess(JSONObject jsonObject) {
					 
					UserData userData = JYSLPlatform.getInstance().getUserData();

					if (username.equals(userData.getUserName())) {
						userData.setPassword(resetpass);
						AppUtil.saveDatatoFile(userData);

						if(getLoginUserInfo().getUserName().equals(username)){
							getLoginUserInfo().setPassword(resetpass);
						}
						
						UserDateCacheUtil.saveLoginUser(JyslSDK.getInstance().getActivity(), username, resetpass, false);
						// Clears the auto-login flag that parseSuccessLogin sets after a login.
						UserDateCacheUtil.setCanAutoLogin(false);
						JYSLPlatform.getInstance().setUserData(userData);
					}
					if (callBack != null) {
						callBack.onCallback(new JyslBaseResult(1, "success"));
					}
					ToastUtil.showToast(JyslSDK.getInstance().getActivity(), "修改密码成功！");
				}

				@Override
				public void onFail(JSONObject jsonObject) {
 					
				}

				@Override
				public void onMessage(String info) {
 					ToastUtil.showToast(JyslSDK.getInstance().getActivity(), info);
					if (callBack != null) {
						callBack.onCallback(new JyslBaseResult(JYSLResultCode.FAILURE, info));
					}
				}

				@Override
				public void onComplete() {
 					
				}
			});
		} catch (Exception e) {
 			e.printStackTrace();
		}
	}
}
