/*
 * Runs QQ login through the Tencent SDK, as a lazily created singleton. Both click methods call
 * Init, which builds the shared Tencent client once from the JYSL_QQID config value, and then
 * start a login with loginListener. The host must forward activity results to onActivityResult so
 * the SDK can deliver the outcome. initOpenidAndToken then sets the token and openid on the client
 * and exchanges the token with the SDK server. The server's success response goes to
 * JyslUserModel.parseSuccessLogin.
 */
package com.telnero.sdk.thirdpartylogin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ToastUtil;
import cc.belvoza.framework.util.jyslHttp;
import cc.belvoza.openapi.JyslSDK;

import com.telnero.sdk.model.JyslUserModel;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class qqlogin {
	 
	
	
	/**
	 * Created once by Init. It stays null while JYSL_QQID is empty, and then every login method
	 * returns without doing anything.
	 */
	private static Tencent mTencent = null;
	/**
	 * Records which mode the last login used; both click methods read it to decide how to log out
	 * and log in.
	 */
	private static boolean isServerSideLogin = false;
	private Activity mAct = null;
	/**
	 * A zero-length array used only as the lock for creating the singleton.
	 */
	private    static byte[] lock = new byte[0]; 
     private static qqlogin sPlatform = null;
     /**
      * Minimum gap in milliseconds between accepted onClickLogin calls. With 2000, a second tap
      * 1500 ms after the first is ignored.
      */
     private  long mTimeOut=2000;
     private long mLastLoginTime=0;

    
	public static qqlogin getInstance(){
		if (sPlatform == null) {
			synchronized (lock) {
				if(sPlatform == null){
					sPlatform = new qqlogin();
				}
			}
		}
		return sPlatform;
	}
	public void Init() {
		
 		// mAct is refreshed from the SDK's current activity on every call, even when the client
 		// already exists.
 		mAct = JyslSDK.getInstance().getActivity(); 
		String JYSL_QQID = PlatformConfig.getInstance().getData("JYSL_QQID", "");
		if(mTencent==null&&!JYSL_QQID.equals("")) {
 			mTencent = Tencent.createInstance(JYSL_QQID,mAct); 
		}
 
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	   // Only these two request codes are forwarded to the Tencent SDK; any other result is
	   // ignored here.
	   if(requestCode == 11101 || requestCode == 10102) {
	   	Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
	   }

	}
	/**
	 * Only successful completion is handled. Error and cancel fall through to BaseUiListener's
	 * empty methods.
	 */
	IUiListener loginListener = new BaseUiListener() {
		
		@Override
		protected void doComplete(JSONObject values) {
			
 			initOpenidAndToken(values);
		}
		
	};
	/**
	 * getString throws if any of the three keys is missing, and the empty catch then ends the
	 * login with no message. All three values must also be non-empty before the server call is
	 * made.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		 
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (mTencent == null) {
				return;
			}
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
 				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
				
 				String openLoginId= PlatformConfig.getInstance().getData("JYSL_QQID", ""); 
				// Sends the access token, the configured QQ app id and the type "qq". The server's
				// username becomes the login name, with an empty password.
				jyslHttp.SdkOpenLogin(token, openLoginId, "qq", new jyslHttp.HttpCallback() {
					
					@Override
					public void onSuccess(JSONObject jsonObject) {
	 
							String username = jsonObject.optString("username");
 							JyslUserModel.parseSuccessLogin(JyslSDK.getInstance().getActivity(), jsonObject, username, "",false);
						
					}
					
					@Override
					public void onFail(JSONObject jsonObject) {
						
					}
					
					@Override
					public void onMessage(String info) { 
						ToastUtil.showToast(JyslSDK.getInstance().getActivity(), info);
					}
					
					@Override
					public void onComplete() {
 						
					}
				});
			}
		} catch (Exception e) {
		}
	}
 
	public void onClickLogin() { 
		
		
		// Calls made within mTimeOut of the last accepted call return at once, without touching
		// the client.
		if(System.currentTimeMillis()-mLastLoginTime<mTimeOut) {
			JYSLLogUtil.d(mTimeOut/1000+"秒钟之内调用过该init接口，无法继续调用");
			return;
		}
		mLastLoginTime = System.currentTimeMillis();
 		
		Init();	
		if (mTencent != null) {
			// With a valid session, both branches log out and then log in again; the only
			// difference is resetting isServerSideLogin.
			if (!mTencent.isSessionValid()) {
				mTencent.login(mAct, "all", loginListener);
				isServerSideLogin = false;
			} else {
				if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
					mTencent.logout(mAct);
					mTencent.login(mAct, "all", loginListener);
					isServerSideLogin = false;
				} else {
					mTencent.logout(mAct);
					mTencent.login(mAct, "all", loginListener);
				}
			}
		}
		
	}

	
	
	/**
	 * Server-side variant, with no tap throttling. With no session it starts a server-side login,
	 * and with an SSO session it logs out and switches mode. With a server-side session it only
	 * logs out and clears the flag, starting no new login.
	 */
	public void onClickServerSideLogin() { 

		Init();	
 		if (mTencent != null) {
 			if (!mTencent.isSessionValid()) { 
 				mTencent.loginServerSide(mAct, "all", loginListener);
				isServerSideLogin = true;
			} else {
				if (!isServerSideLogin) { // SSO 模式的登陆, 先退出，再进行Server-Side模式登陆
					mTencent.logout(mAct);

					mTencent.loginServerSide(mAct, "all", loginListener);
					isServerSideLogin = true;
				} else {
					mTencent.logout(mAct);
					isServerSideLogin = false;
				}
			}
 		} 
		
 	}

	

	private class BaseApiListener implements IRequestListener {

		@Override
		public void onComplete(JSONObject response) {
 		}

		@Override
		public void onIOException(IOException e) {

		}

		@Override
		public void onMalformedURLException(MalformedURLException e) {

		}

		@Override
		public void onJSONException(JSONException e) {

		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e) {

		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e) {

		}

		@Override
		public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {

		}

		@Override
		public void onHttpStatusException(HttpUtils.HttpStatusException e) {

		}

		@Override
		public void onUnknowException(Exception e) {

		}

	}

	/**
	 * Casts each completion response to JSONObject and hands it to doComplete, which loginListener
	 * overrides.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
 			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
  		}

		@Override
		public void onCancel() {
  		}
	}
	
	

}
