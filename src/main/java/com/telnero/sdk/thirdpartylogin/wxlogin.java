/*
 * Runs WeChat login as a singleton. onClickLogin registers the app id once through WXLoginManager
 * and sends an auth request. On ERR_OK it exchanges the returned code with the SDK server, and the
 * success response goes to JyslUserModel.parseSuccessLogin. Two timestamps throttle the button tap
 * and the auth result separately.
 */
package com.telnero.sdk.thirdpartylogin;

import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ToastUtil;
import cc.belvoza.framework.util.jyslHttp;
import cc.belvoza.openapi.JyslSDK;

import com.telnero.sdk.model.JyslUserModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.telnero.sdk.thirdpartylogin.wxapi.WXLoginManager;

import org.json.JSONObject;

public class wxlogin {
	
	
	 private    static byte[] lock = new byte[0]; 
     private static wxlogin sPlatform = null;
     
     /**
      * The 2000 ms window shared by both throttle checks.
      */
     private  long mTimeOut=2000;
     private long mLastLoginTime=0;
     /**
      * A separate timestamp, so a repeated auth result within the window is dropped even when the
      * tap check passed.
      */
     private long mLastWxLoginTime=0;
	public static wxlogin getInstance(){
		if (sPlatform == null) {
			synchronized (lock) {
				if(sPlatform == null){
					sPlatform = new wxlogin();
				}
			}
		}
		return sPlatform;
	}
	
	public void init() {
		String JYSL_WXID =  PlatformConfig.getInstance().getData("JYSL_WXID", "");
 		// Registers only while WXLoginManager has no app id and the config supplies one, so later
 		// calls do nothing. registerApp runs before the id is set.
 		if(WXLoginManager.getWXAppId().equals("")&&!JYSL_WXID.equals("")){
			WXLoginManager.registerApp(JyslSDK.getInstance().getActivity());
			WXLoginManager.setWXAppId(JYSL_WXID);
		}
		 
	}
	
	public void onClickLogin() { 
		
		if(System.currentTimeMillis()-mLastLoginTime<mTimeOut) {
			JYSLLogUtil.d(mTimeOut/1000+"秒钟之内调用过该init接口，无法继续调用");
			return;
		}
		mLastLoginTime = System.currentTimeMillis();
 		
		init();	
		 String JYSL_WXID =  PlatformConfig.getInstance().getData("JYSL_WXID", "");
 		// Without a configured JYSL_WXID no request is sent, though the tap timestamp has already
 		// been updated.
 		if(!JYSL_WXID.equals("")) {
			WXLoginManager.sendAuth(JyslSDK.getInstance().getActivity(), new WXLoginManager.WxLoginCallBack() {

				@Override
				public void onFinished(int Code,JSONObject jsObj) {
 					// Only ERR_OK is handled; any other result code ends the flow with no message.
 					switch (Code) {
					case BaseResp.ErrCode.ERR_OK:{
						if(System.currentTimeMillis()-mLastWxLoginTime<mTimeOut) {
							JYSLLogUtil.d(mTimeOut/1000+"秒钟之内调用过该init接口，无法继续调用");
							return;
						}
						mLastWxLoginTime = System.currentTimeMillis();
						
						String openLoginId =PlatformConfig.getInstance().getData("JYSL_WXID", "");
						// The auth code from the WeChat callback is what gets sent to the server,
						// along with the app id and the type "wx".
						String auth =jsObj.optString("code");
					 	jyslHttp.SdkOpenLogin(auth,openLoginId  , "wx", new jyslHttp.HttpCallback() {
							
							@Override
							public void onSuccess(JSONObject jsonObject) {
		
 								String username = jsonObject.optString("username");
 					 
	  							// As with QQ, the server's username becomes the login name, with
	  							// an empty password.
	  							JyslUserModel.parseSuccessLogin(JyslSDK.getInstance().getActivity(), jsonObject, username , "",false);
 										
							 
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
 			
 					}break;
 					 
 					default:
						break;
					}
				}
 			});
 			
 		
 		}
	}
}
