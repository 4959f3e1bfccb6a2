/*
 * Runs account and phone-number registration and manages a cached random account offered to new
 * users. registerJYSL shows a progress dialog and calls the matching registration request. On
 * success it records the new account for statistics, then routes the user either to an identity
 * verification screen or on to login handling, based on the server's id_check and open_id_check
 * flags. The random account is fetched from the server when no usable cached one exists. It is
 * stored in the "data" preferences under "randname" with its creation time and expires after more
 * than ten whole days. Account registration clears that cache after each completed or failed
 * request.
 */
package com.telnero.sdk.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cc.belvoza.framework.plugin.JYSLStatistics;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.SharePreferencesHelper;
import cc.belvoza.framework.util.ToastUtil;
import cc.belvoza.framework.util.jyslHttp;
import org.xutils.x;
import cc.belvoza.openapi.JyslSDK;

import com.telnero.sdk.JYSLConfigManager;
import com.telnero.sdk.activity.JyslDialogManager;
import com.telnero.sdk.activity.JyslQuickAccountInfoPage;
import com.telnero.sdk.activity.JyslUserAuth;
import com.telnero.sdk.listener.JyslCallBack;
import com.telnero.sdk.result.JyslBaseResult;
import com.telnero.sdk.view.ProgressDialog;
import com.telnero.sdk.view.quickloginInfo;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class JyslRegisterModel {
	public static final int REGISTER_TYPE_GUEST = 1;
	public static final int REGISTER_TYPE_NORMAL = 2;
	public static final int REGISTER_TYPE_EMAIL = 3;
	public static final int REGISTER_TYPE_PHONE = 4;
	public static final String GUEST_DEFAULT_PASSWORD = "888888";

	/*
	 * 启动注册流程
	 * username用户名，password密码，isMobile是否手机注册，smsCode验证码，仅手机注册使用
	 */

	public static void registerJYSL(String username, String password,
			String smsCode, boolean isMobile) {
		// Whichever request runs, its onComplete dismisses this dialog.
		final ProgressDialog dialog = ProgressDialog.createDialog(JyslSDK
				.getInstance().getActivity());
		if (isMobile) {
			dialog.setMessage("手机号注册中");
		} else {
			dialog.setMessage("账号注册中");
		}
		dialog.show();
		if (!isMobile) {
			jyslHttp.SdkUserReg(username, password, new jyslHttp.HttpCallback() {

				@Override
				public void onSuccess(JSONObject json) {

					// The username declared below shadows the parameter with the name returned by
					// the server, while the password passed in is reused for the next steps.
					String user_id = json.optString("user_id");
					final String username = json.optString("username");
					final String open_id_check = json.optString("open_id_check");
					final String id_check = json.optString("id_check");

					JyslUserModel.setFirstRegister(false);
					JyslDialogManager.CloseDialog();

					JYSLStatistics.getInstance().setRegisterWithAccountID(
							user_id);

					// 注册时检查身份认证状态

					if (id_check.equals("0")) {
						// With id_check "0", idno_check is cleared. If open_id_check is "1", the
						// user goes to JyslUserAuth with extras that mark a non-phone registration
						// and carry the response JSON and credentials. Any other value goes on to
						// login handling.
						JYSLConfigManager.idno_check = false;
						if (open_id_check.equals("1")) {
							Intent intent = new Intent();
							intent.setClass(JyslSDK.getInstance().getActivity(),
									JyslUserAuth.class);
							intent.putExtra("isReg", "true");
							intent.putExtra("ismobile", "false");
							intent.putExtra("data", json.toString());
							intent.putExtra("username", username);
							intent.putExtra("password", password);
							JyslSDK.getInstance().getActivity()
									.startActivity(intent);
						} else {
							// The account-info page is created, shown and dismissed at once;
							// quickloginInfo then gets the credentials, and its callback finishes
							// the login with the registration response.
							JyslQuickAccountInfoPage accountInfoPage = new JyslQuickAccountInfoPage(
									JyslSDK.getInstance().getActivity(), username,
									password);
							accountInfoPage.show();
							accountInfoPage.dismiss();
							try {
								quickloginInfo.Show(JyslSDK.getInstance()
										.getActivity(), username, password,
										new JyslCallBack<JyslBaseResult>() {

											@Override
											public void onCallback(
													JyslBaseResult result) {
												JyslUserModel.parseSuccessLogin(
														JyslSDK.getInstance()
																.getActivity(),
														json, username,
														password, false);
											}
										});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// Any id_check other than "0" sets idno_check and skips the verification
						// screen.
						JYSLConfigManager.idno_check = true;
						JyslQuickAccountInfoPage accountInfoPage = new JyslQuickAccountInfoPage(
								JyslSDK.getInstance().getActivity(), username,
								password);
						accountInfoPage.show();
						accountInfoPage.dismiss();
						try {
							quickloginInfo.Show(JyslSDK.getInstance()
									.getActivity(), username, password,
									new JyslCallBack<JyslBaseResult>() {

										@Override
										public void onCallback(
												JyslBaseResult result) {
											JyslUserModel.parseSuccessLogin(
													JyslSDK.getInstance()
															.getActivity(),
													json, username, password,
													false);
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFail(JSONObject json) {
					// A failed registration drops the cached random account and reopens the
					// register dialog.
					clearrandnameInfo("", true);
					JyslDialogManager.show(JyslSDK.getInstance()
									.getActivity(), JyslDialogManager.TYPE_REGISTER);
				}

				@Override
				public void onMessage(String info) {
					ToastUtil.showToast(JyslSDK.getInstance().getActivity(),
							info);
				}

				@Override
				public void onComplete() {

					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// Runs after each completed attempt, so the cached random account is discarded
					// once a request finishes; with isDel true it is cleared whatever name is
					// passed.
					clearrandnameInfo("", true);
				}
			});
		} else {

			jyslHttp.SdkPhoneReg(username, password, smsCode,
					new jyslHttp.HttpCallback() {

						@Override
						public void onSuccess(JSONObject json) {
							// Ends the verification-code countdown started by
							// JyslCommonModel.getVerCode.
							JyslCommonModel.stopTimer();
							JyslUserModel.setFirstRegister(false);
							// The name returned by the server replaces the one entered, while the
							// password is still the one entered.
							String username = json.optString("username");
							String id_check = json.optString("id_check");
							String open_id_check = json.optString("open_id_check");
							// 注册时检查身份认证状态
							JYSLLogUtil.d("id_check=" + id_check + ", open_id_check=" + open_id_check);
							// Same routing as account registration, except that login handling is
							// called directly and the verification screen is told the registration
							// was by phone.
							if (id_check.equals("0")) {
								JYSLConfigManager.idno_check = false;
								if (open_id_check.equals("1")) {
									Intent intent = new Intent();
									intent.setClass(JyslSDK.getInstance()
											.getActivity(), JyslUserAuth.class);
									intent.putExtra("isReg", "true");
									intent.putExtra("ismobile", "true");
									intent.putExtra("data", json.toString());
									intent.putExtra("username", username);
									intent.putExtra("password", password);
									JyslSDK.getInstance().getActivity()
											.startActivity(intent);
								} else {
									JyslUserModel.parseSuccessLogin(
											JyslSDK.getInstance().getActivity(),
											json, username, password, false);
								}
							} else {
								JYSLConfigManager.idno_check = true;
								JyslUserModel.parseSuccessLogin(JyslSDK
										.getInstance().getActivity(), json,
										username, password, false);
							}
						}

						@Override
						public void onFail(JSONObject json) {
						}

						@Override
						public void onMessage(String info) {
							ToastUtil.showToast(JyslSDK.getInstance()
									.getActivity(), info);
						}

						@Override
						public void onComplete() {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
		}
	}

	/*
	 * 本地缓存的随机账号无效时，通过http自动获取一个新的账户和密码 mPhoneEdit为手机或用户名填写框，mPwdEdit为密码填写框
	 */
		
	public static void getRegisterName(EditText mPhoneEdit,
			EditText mPwdEdit) {
		// getrandnameInfo already blanks the password of an expired or incomplete entry, so such
		// an entry falls through to a server request.
		userResult randnameInfo = getrandnameInfo();
		if(!randnameInfo.userName.equals("")&& !randnameInfo.pwd.equals("")){	
			mPhoneEdit.setText(randnameInfo.userName);
			mPwdEdit.setText(randnameInfo.pwd);
		}else{
			
			setRegisterNameformHttp( mPhoneEdit, mPwdEdit);
		}	
		
		mPhoneEdit.setCursorVisible(false);
	} 

	/**
	 * Fills both fields from the server's random account and caches it with the current time, so
	 * later getRegisterName calls reuse it until it expires or is cleared.
	 */
	public static void setRegisterNameformHttp( final EditText mPhoneEdit,
			final EditText mPwdEdit) {
		final ProgressDialog dialog = ProgressDialog
				.createDialog(JyslSDK.getInstance().getActivity());
		dialog.setMessage("获取账号中");
		dialog.show();

		jyslHttp.SdkRandUser(new jyslHttp.HttpCallback() {

			@Override
			public void onSuccess(JSONObject json) {
				mPhoneEdit.setText(json.optString("username"));
				mPwdEdit.setText(json.optString("password"));
				setrandnameInfo(json.optString("username"),
						json.optString("password"));
			}

			@Override
			public void onFail(JSONObject json) {
			}

			@Override
			public void onMessage(String info) {
				ToastUtil.showToast(JyslSDK.getInstance().getActivity(), info);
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
	 * Overwrites the single cached entry; currenttime is the creation time that getrandnameInfo
	 * uses for expiry.
	 */
	public static void setrandnameInfo( String userName, String pwd) {

		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("currenttime",System.currentTimeMillis());
			jsObj.put("username",userName);
			jsObj.put("password",pwd);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), Context.MODE_PRIVATE,
				"data", "randname", jsObj.toString());
	}

	/**
	 * Clears the cache when its name matches userName, or unconditionally when isDel is true; both
	 * checks may clear the same entry.
	 */
	public static void clearrandnameInfo( String userName, boolean isDel) {
		
		// Reading may itself erase an expired or incomplete entry.
		userResult randnameInfo = getrandnameInfo();
		if(randnameInfo.userName.equals(userName)){
			SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), Context.MODE_PRIVATE,
					"data", "randname", "");
		
		}
		if(isDel){
			SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), Context.MODE_PRIVATE,
					"data", "randname", "");
		}	
	}	
	
	/**
	 * Milliseconds in one day, used to turn the cached entry's age into whole days.
	 */
	public static Long  oneday  = 24 * 60 * 60 * 1000L;
	/**
	 * Cached account as read back; fields stay empty or 0 when nothing valid is stored.
	 */
	public static class userResult{
		String userName = "";
		String pwd = "";
		Long createtime = 0L;
	}	
	public static userResult getrandnameInfo() {
	
		userResult res = new userResult();
		String info = SharePreferencesHelper.getInstance()
				.getCommonPreferences(x.app(), Context.MODE_PRIVATE, "data", "randname", "");
		if (!info.equals("")) {

			try {
				JSONObject jsObj = new JSONObject(info);
				res.userName = jsObj.optString("username", "");
				res.pwd = jsObj.optString("password", "");
				res.createtime = jsObj.optLong("currenttime",  0L);

				// Whole days since creation by integer division: an entry 10 days and 23 hours old
				// gives 10 and is kept, while one 11 days old gives 11 and is dropped.
				Long  days = (System.currentTimeMillis() - res.createtime) /oneday;
				if (days > 10 || res.createtime == 0
						|| res.userName.equals("") || res.pwd.equals("")) {

					// userName stays set in the returned object, but the empty pwd is enough to
					// make getRegisterName fetch a new account; the stored entry is erased.
					res.pwd = "";
					res.createtime = 0L;

					SharePreferencesHelper.getInstance().setCommonPreferences(
							x.app(), Context.MODE_PRIVATE, "data", "randname", "");
				} 

			} catch (JSONException e) {
				// If the stored string cannot be parsed, the error is only logged and empty fields
				// are returned.
				e.printStackTrace();
			}
		}
		return res;
	}
}
