/*
 * Implements the user-plugin hooks with a sample login screen, a floating button and demo dialogs.
 * Construction initialises simpleLoginAct. initChannelSDK then caches the host activity, wires the
 * float-button and login callbacks and starts the floating view, so the hooks that use mActivity
 * depend on it having run first. Logout and back-press exit report to the host through JyslSDK's
 * result callback, while role events only show toasts and write log lines. The static
 * UseSdkBackPressed flag, toggled from the float-button dialog, decides whether onBackPressed
 * shows its own exit dialog.
 */
package cc.belvoza.simpleAct.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.floatviewex.FloatManager;
import cc.belvoza.framework.plugin.IUserPlugin;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.openapi.JyslSDK;
import cc.belvoza.simpleAct.simpleLoginAct;

import org.json.JSONException;
import org.json.JSONObject;

public class simpleUserPlugin extends IUserPlugin {
	
	/**
	 * Set only in initChannelSDK and null before that, which is why onResume checks it.
	 */
	private Activity mActivity;
	/**
	 * Static, so the choice made in the float-button dialog holds across instances until the
	 * process ends; true means onBackPressed shows the exit dialog itself.
	 */
	private static boolean UseSdkBackPressed = true;
	
	/**
	 * The activity argument goes only to simpleLoginAct; mActivity is filled later from JyslSDK in
	 * initChannelSDK.
	 */
	public simpleUserPlugin(Activity activity) {
		simpleLoginAct.getInstance().init(activity);
	}

	@Override
	public void attachBaseContext(Context context) {

	}

	@Override
	public void applicationOnCreate(Context context) {

	}

	@Override
	public void initChannelSDK() {
		mActivity = JyslSDK.getInstance().getActivity();
		simpleLoginAct.getInstance().initChannelSDK();
		
		// Tapping the floating button opens a three-button dialog; the code and item passed in are
		// not read.
		FloatManager.getInstance().setFloatViewListener(new FloatManager.FloatMangetListener(){

			@Override
			public void onFinished(int code, String item) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("提示");
				builder.setMessage("请检查测试数据!");
				builder.setIcon(ResourcesUtil.getDrawableId(mActivity, "solvizo_icon"));
				builder.setPositiveButton("测试数据", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Toast.makeText(mActivity, "测试数据", Toast.LENGTH_SHORT).show();
						simpleLoginAct.UntiTest();
					}
				});
				builder.setNegativeButton("注销", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Toast.makeText(mActivity, "注销", Toast.LENGTH_SHORT).show();
						// Logs out through JyslSDK rather than calling this plugin's logout
						// directly.
						JyslSDK.getInstance().logout();
					}
				});
				builder.setNeutralButton("切换退出窗口", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Flips the flag, so after one tap the next onBackPressed shows no dialog
						// and returns false, and a second tap restores the exit dialog.
						if(UseSdkBackPressed){
							UseSdkBackPressed = false;
						} else {
							UseSdkBackPressed = true;
						}
					}
				});
				
				builder.create().show();
			}
			
		});
		
		simpleLoginAct.getInstance().setLoginCallback(new simpleLoginAct.LoginListenter() {
			
			@Override
			public void onFinished(int code) {
				
				// Only code 4 reopens the sample login screen; every other code is ignored.
				switch(code){
					case 4:

						simpleLoginAct.getInstance().Login(mActivity);

						break;
					default:
						break;
				}		
				
			}
		});
		
		FloatManager.getInstance().setFloatIcon("solvizo_icon");
		FloatManager.getInstance().startFloatView(JyslSDK.getInstance().getActivity(),true);
		// Debug mode is switched on after the floating view has started, for every later reader of
		// JYSL_DEBUG.
		JyslSDKConfig.JYSL_DEBUG = true;
	}

	@Override
	public void login() {
		simpleLoginAct.getInstance().Login(mActivity);

	}

	@Override
	public void logout() {
		// Reports result 7 with the current uid and account and tears nothing else down; if a put
		// throws, that key is simply left out.
		JSONObject js = new JSONObject();
		try {
			js.put("uid",JyslSDKConfig.sUid);
			js.put("account",JyslSDKConfig.sAccount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JyslSDK.getInstance().getResultCallback().onResult(7,js);
		JYSLLogUtil.d("simplePlugin:logout");
	}

	@Override
	public void CheckUpdateStart() {

	}

	@Override
	public void CheckUpdateFinish() {

	}

	@Override
	public void ClickEnterGameButton() {

	}

	@Override
	public void createRole() {
		Toast.makeText(mActivity,"createRole", Toast.LENGTH_SHORT).show();
		// Reads the role info object from the config, so it must have been set before this hook is
		// called or toString would throw.
		JYSLLogUtil.d("simplePlugin:createRole",JyslSDKConfig.onCreateRoleInfo.toString());
	}

	@Override
	public void enterGame() {
		Toast.makeText(mActivity,"enterGame", Toast.LENGTH_SHORT).show();
		JYSLLogUtil.d("simplePlugin:enterGame",JyslSDKConfig.onEnterRoleInfo.toString());
	}

	@Override
	public void roleUpLevel() {
		Toast.makeText(mActivity,"roleUpLevel", Toast.LENGTH_SHORT).show();
		JYSLLogUtil.d("simplePlugin:roleUpLevel",JyslSDKConfig.onLevelUpRoleInfo.toString());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onPause() {
		 FloatManager.getInstance().floatPause();
	}

	@Override
	public void onResume() {
		// mActivity serves as an initialised check here: before initChannelSDK the floating view
		// is not resumed.
		if(mActivity != null) {

			FloatManager.getInstance().floatResume(JyslSDK.getInstance().getActivity());
		}
	}

	@Override
	public void onNewIntent(Intent newIntent) {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {
		FloatManager.getInstance().floatDestroy();
	}

	@Override
	public void onRestart() {

	}

	@Override
	public boolean onBackPressed() {
		// When the flag is true the exit dialog is shown and true is returned; when false nothing
		// is shown and false is returned.
		if(UseSdkBackPressed){
			AlertDialog.Builder dialog = 
					new AlertDialog.Builder(mActivity)
					.setTitle("示例游戏SDK发起退出游戏窗口")
					.setMessage("您确定要退出游戏么?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// If the game does not handle exit itself, the process is killed at
							// once; otherwise result 12 with uid and account passes the exit to
							// the host callback.
							if(!JyslSDKConfig.isCpExitGame){
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);
							} else {
								JSONObject js = new JSONObject();
								try {
									js.put("uid",JyslSDKConfig.sUid);
									js.put("account",JyslSDKConfig.sAccount);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								JyslSDK.getInstance().getResultCallback().onResult(12,js);
							}
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.show();
			
		}
		return UseSdkBackPressed;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}
	
	@Override
	public void showFloat(){
		FloatManager.getInstance().showFloat(JyslSDK.getInstance().getActivity());
	}
	
	@Override
	public void closeFloat(){
		FloatManager.getInstance().closeFloat();
	}
	
	@Override
	public void openCustomerserviceCenter(){
		// Only shows a confirmation dialog titled as the customer-service module; no service page
		// is opened.
		AlertDialog.Builder builder=new AlertDialog.Builder(JyslSDK.getInstance().getActivity());
		builder.setTitle("客服系统模块");
		builder.setMessage("调用客服系统成功");
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
		
	}

}
