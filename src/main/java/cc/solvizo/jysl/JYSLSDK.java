/*
 * Connects the host SDK to the JYSLPlatform channel through a lazily created singleton. It
 * initialises the platform, turns its login and account-switch callbacks into numbered results on
 * JyslSDK's result callback, places orders over HTTP before showing a payment-channel dialog, and
 * forwards activity lifecycle and role events. initChannelSDK must run first, because it caches
 * the activity that login, pay and onBackPressed use. Login state lives in JyslSDKConfig's static
 * fields, written by loginVerifyToken and read by logout and pay. onResume also rechecks order
 * state, but skips that check within five seconds of the last one.
 */
package cc.solvizo.jysl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.plugin.JYSLStatistics;
import cc.belvoza.framework.recharge.JyslPayChannelList;
import cc.belvoza.framework.recharge.JyslRechargeSelectActivity;
import cc.belvoza.framework.recharge.SolvizoAlertDailog;
import cc.belvoza.framework.util.JYSLHttpUtil;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.StringUtil;
import cc.belvoza.framework.util.checkOrderId;
import cc.belvoza.openapi.JyslSDK;

import com.telnero.sdk.JYSLPlatform;
import com.telnero.sdk.JYSLResultCode;
import com.telnero.sdk.listener.JyslCallBack;
import com.telnero.sdk.result.JyslBaseResult;
import com.telnero.sdk.result.JyslLoginResult;
import com.telnero.sdk.view.floatview.FloatManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JYSLSDK {
	private static JYSLSDK instance;
	/**
	 * Filled in initChannelSDK; until then login and pay hand null to the platform, and
	 * onBackPressed shows nothing.
	 */
	private Activity mActivity;
	private String mUid = "";
	private String mAccount ="";
	private String mToken ="";
	private JyslPayParam mParam = null;
	/**
	 * Throttle window in milliseconds for onResume's order check.
	 */
	private long mTimeOut = 5000;
	/**
	 * Zero at start, so the first onResume with an activity runs the order check.
	 */
	private long mLastCheckOrderTime = 0;
	
	private JYSLSDK() {

	}

	public static JYSLSDK getInstance() {
		if (instance == null) {
			instance = new JYSLSDK();
		}
		return instance;
	}
	
	
	public void init() {
	}
	
	public void initChannelSDK() {
		mActivity = JyslSDK.getInstance().getActivity();
		// Both values come from the platform config; an orientation other than "0" or "1", or a
		// splash flag other than "true", shows no logo.
		String orientation = PlatformConfig.getInstance().getData("orientation","0");//0是横屏 1是竖屏
		String JYSL_SPLASH = PlatformConfig.getInstance().getData("JYSL_SPLASH","false");//logo
		if(orientation.equals("0") && JYSL_SPLASH.equals("true")){
			JyslSDK.getInstance().showLogo(mActivity,"solvizo_splash_landscape.png", 2000, null);
		}else if(orientation.equals("1") && JYSL_SPLASH.equals("true")){
			JyslSDK.getInstance().showLogo(mActivity,"solvizo_splash_portrait.png", 2000, null);
		}
		
		// A successful account switch starts a fresh platform login, whose outcome arrives through
		// the login callback below; a failed switch reports result 6.
		JYSLPlatform.getInstance().setChangeAccountCallback(new JyslCallBack<JyslBaseResult>() {

			@Override
			public void onCallback(JyslBaseResult result) {
				int code = result.getCode();
				switch (code) {
					case JYSLResultCode.SUCCESS:
						
						JYSLPlatform.getInstance().login(mActivity);
						break;
					case JYSLResultCode.FAILURE:
						JyslSDK.getInstance().getResultCallback().onResult(6,StringUtil.toJSON("{msg:'切换失败'}"));
						break;
					default:
						break;
				}
			}
		});
		
		// Success hands the result to loginVerifyToken, which sends result 3; failure reports
		// result 4; other codes are ignored.
		JYSLPlatform.getInstance().setLoginCallback(new JyslCallBack<JyslLoginResult>() {
			
			@Override
			public void onCallback(JyslLoginResult result) {
				int code = result.getCode();
				switch (code) {
					case JYSLResultCode.SUCCESS:// 登录成功
						loginVerifyToken(result);
					break;
					case JYSLResultCode.FAILURE:// login failed
						JyslSDK.getInstance().getResultCallback().onResult(4,StringUtil.toJSON("{msg:'登录失败'}"));
					break;
					default:
						break;
				}
			}

		});
		// Any exception from initSDK skips result 1 and reports result 2; a JSONException while
		// building the init info is only printed, so neither result is sent.
		try {
			boolean isDebug = JyslSDKConfig.JYSL_DEBUG;
			String tdAppId = JyslSDKConfig.getInstance().getConfig("TDAPPID");
			JYSLLogUtil.d("isDebug :"+isDebug);
			JYSLLogUtil.d("tdAppId :"+tdAppId);
			JYSLPlatform.getInstance().initSDK(mActivity,JyslSDKConfig.JYSL_GAMEID,JyslSDKConfig.JYSL_SECRECTKEY, JyslSDKConfig.JYSL_PARTNERID,tdAppId,
					PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "0"),PlatformConfig.getInstance().getData("JYSL_GAME_PKG", "0"), isDebug);
			JSONObject initInfo = new JSONObject();
			try {
				initInfo.put("game_id", JyslSDKConfig.JYSL_GAMEID);
				initInfo.put("partner_id", JyslSDKConfig.JYSL_PARTNERID);
				initInfo.put("channel_id", JyslSDKConfig.JYSL_CHANNEL_ID);
				initInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
				JyslSDK.getInstance().getResultCallback().onResult(1,initInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			JYSLLogUtil.e("初始化失败", e);
			JyslSDK.getInstance().getResultCallback().onResult(2,StringUtil.toJSON("{msg:'初始化失败'}"));
		}

		// Runs after the init attempt whether it succeeded or failed.
		checkOrderId.checkOderIdStatus();
	}

	/**
	 * In the result, uid is the user id with JYSL_GAME_PKG appended. The stored sUid, userid and
	 * account keep the bare id. A JSONException is dropped silently.
	 */
	public void loginVerifyToken(JyslLoginResult result){
		// The config fields are written before result 3 is sent, so the receiver can already read
		// them. For example, user id 1001 with JYSL_GAME_PKG abc gives sUid 1001 and a uid field
		// of 1001abc.
		JyslSDKConfig.sUid = result.getUserInfo().getUserId();
		JyslSDKConfig.sAccount =result.getUserInfo().getUserId();
		JyslSDKConfig.sNewUid = result.getUserInfo().getUserId();
		JyslSDKConfig.sToken = result.getUserInfo().getToken();
		JSONObject userInfo = new JSONObject();
		try {
			userInfo.put("uid",result.getUserInfo().getUserId()+PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
			userInfo.put("userid",result.getUserInfo().getUserId());
			userInfo.put("account",result.getUserInfo().getUserId());
			userInfo.put("token",result.getUserInfo().getToken());
		} catch (JSONException e) {
		}
		// Crash reports are tagged with the bare id, not the uid with the package appended that
		// goes into the result.
		CrashReport.setUserId(JyslSDKConfig.sNewUid);
		JyslSDK.getInstance().getResultCallback().onResult(3,userInfo);
		JYSLStatistics.getInstance().setLoginSuccessBusiness(JyslSDKConfig.sUid);
			
	}
	
	public void login() {
		JYSLPlatform.getInstance().login(mActivity);
	}

	/**
	 * Result 7 is sent at once, without waiting for the platform callback. It carries the uid and
	 * account of the user logging out, which JyslSDK.logout clears only after this has run.
	 */
	public void logout() {
		// The platform's own logout outcome is not used.
		JYSLPlatform.getInstance().logout(mActivity, new JyslCallBack<JyslBaseResult>(){
			
			@Override
			public void onCallback(JyslBaseResult result) {
				//sdk退出结果回调接口 无业务
			}
		});		
			JSONObject js = new JSONObject();
			try {
				js.put("uid",JyslSDKConfig.sUid);
				js.put("account",JyslSDKConfig.sAccount);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JyslSDK.getInstance().getResultCallback().onResult(7,js);
	}

	public void pay(final JyslPayParam param) {
		mParam = param;
		// Needs a uid and a non-empty token; without them pay starts a login instead and places no
		// order, so the caller has to pay again after logging in.
		if(JyslSDKConfig.sUid!=null && !TextUtils.isEmpty(JyslSDKConfig.sToken)){
			JYSLHttpUtil.payOrderId(mActivity, JyslSDKConfig.sUid, param, new JYSLHttpUtil.SuccessCallback() {

				@Override
				public void onSuccess(JSONObject data) {
				try {
					String orderid = "";
					JSONArray payChannels = new JSONArray();
					// A missing orderId sets an empty order id on the param instead of failing.
					if(data.has("orderId")){
						orderid = data.getString("orderId");
					}else{
						orderid = "";
					}
					param.setOrderID(orderid);
					
					// payType defaults to 1. Types 1 and 2 both show the same channel dialog, and
					// any other value leaves the order placed but shows nothing.
					int payType = 1;//展示类型 APP1和H5 2
					if(data.has("payType")){
						payType = data.getInt("payType");
					}
					switch (payType) {
						case 1:
						case 2:{
							JYSLLogUtil.d(data.toString());
							try{
								// A missing or malformed payChannel becomes an empty list, which
								// is still passed on. For example, payChannel ["a","b"] gives a
								// server list of a then b.
								if(data.has("payChannel")){
									payChannels = data.getJSONArray("payChannel");
								}else{
									payChannels = new JSONArray();
								}
							}catch(JSONException e){
								payChannels = new JSONArray();
								JYSLLogUtil.d("PayChannels is null");
							}
							ArrayList<String> payList = new ArrayList<String>();
                            for(int i = 0; i < payChannels.length(); i++){
                            	payList.add(i,(String) payChannels.get(i));
                            }
                            JyslPayChannelList.setServerPayList(payList);//获取需要显示的支付通道
							// The param reaches the dialog through a static setter, set before the
							// dialog is shown.
							JyslRechargeSelectActivity rechargeDlg = new JyslRechargeSelectActivity(mActivity);
							JyslRechargeSelectActivity.setJyslPayParam(param);
							rechargeDlg.show();
						}
						break;
						default:
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFaile(String msg) {
					// A failed order request reports result 11.
					JyslSDK.getInstance().getResultCallback().onResult(11,StringUtil.toJSON("{msg:'下单失败'}"));
				}
				
			});
		}else{
			login();
		}


	}

	public void showFloat() {
		FloatManager.getInstance().showFloat(JyslSDK.getInstance().getActivity());
	}
	
	public void closeFloat(){
		FloatManager.getInstance().closeFloat();
	}
	
	public void openCustomerserviceCenter(){
		JYSLPlatform.getInstance().openCustomerserviceCenter(JyslSDK.getInstance().getActivity());
	}
	
	public void onStart() {

	}

	public void onPause() {
		FloatManager.getInstance().floatPause();
		JYSLPlatform.getInstance().onPause();
	}

	public void onResume() {
		if(JyslSDK.getInstance().getActivity() != null) {
			FloatManager.getInstance().floatResume(JyslSDK.getInstance().getActivity());
			// JYSLPlatform.onResume runs either way.
			if(System.currentTimeMillis() - mLastCheckOrderTime < mTimeOut){
				JYSLLogUtil.d(mTimeOut/1000+"秒钟之内调用过该onResume接口，无法继续调用");
				JYSLPlatform.getInstance().onResume();
				return;
			}
			mLastCheckOrderTime = System.currentTimeMillis();
			checkOrderId.checkState();
		}
		// Also reached when no activity is set, in which case neither the floating view nor the
		// order check runs.
		JYSLPlatform.getInstance().onResume();
	}

	public void onNewIntent(Intent newIntent) {

	}

	public boolean onBackPressed() {
		// Returns true only when the exit dialog was shown, which needs the activity cached by
		// initChannelSDK.
		boolean shown = false;
		if(mActivity != null) {
			SolvizoAlertDailog dialog = new SolvizoAlertDailog(mActivity);
			dialog.replaceResource("温馨提示", "","去意已决","我再想想");
			dialog.setMessage(JyslSDKConfig.JYSL_EXITGAMETIPS);
	        dialog.setDialogListener(new SolvizoAlertDailog.GameDialogListener() {
	            @Override
	            public void onclick() {
	            	// Confirming finishes the activity when one is present, then kills the process
	            	// and exits the VM.
	            	if(mActivity != null) {
		               	mActivity.finish();
	            	}
	               	android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
	            }
            });
	        dialog.setCancelButtonShow(true);
	        dialog.show();
	        shown = true;
		}
        return shown;
	}

	public void onStop() {
		JYSLPlatform.getInstance().onStop();
	}

	public void onDestroy() {
		FloatManager.getInstance().floatDestroy();
	}

	public void onRestart() {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		JYSLPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	// 上报创建角色
	public void createRole() {
		// The report is skipped while no role info is set.
		if(JyslSDKConfig.onEnterRoleInfo != null) {
			JYSLPlatform.getInstance().jyslcreateRole(JyslSDKConfig.onEnterRoleInfo);
		}
	}
	//角色进入游戏
	public void enterGame() {
		if(JyslSDKConfig.onEnterRoleInfo != null) {
			JYSLPlatform.getInstance().jyslenterGame(JyslSDKConfig.onEnterRoleInfo);
		}
	}
	//角色升级
	public void roleUpLevel() {
		if(JyslSDKConfig.onEnterRoleInfo != null) {
			JYSLPlatform.getInstance().jyslroleUpLevel(JyslSDKConfig.onEnterRoleInfo);
		}
	}
}
