/*
 * Demo game screen that drives the SDK. onCreate wires the buttons to one click handler and
 * registers the result callback before the SDK's own onCreate. The buttons call init, login,
 * logout, pay with a fixed order, a dump of the SDK's ids and state, the three role events, the
 * logo and the float window. Each lifecycle and system callback is passed on to the JyslSDK
 * singleton after the superclass call, except back presses, which go to the SDK first. Every
 * message is written to logcat and to an on-screen text view.
 */
package com.example.dkmsdk_demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.bean.JyslRoleParam;
import cc.belvoza.framework.callback.IShowLogoCallBack;
import cc.belvoza.framework.callback.JyslResultCallback;
import cc.belvoza.openapi.JyslSDK;

/**
 * The demo game that hosts the SDK: each button calls the matching JyslSDK call, and every result
 * the SDK hands back is logged with its code and JSON.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "DemoGame";

	private TextView mLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvoza_demo_main);
		// The log view is looked up by name at run time. If the layout has no demo_log, the id is
		// 0 and mLog stays null, so log() checks for null before using it.
		mLog = (TextView) findViewById(getResources().getIdentifier("demo_log", "id", getPackageName()));
		// Each of these ids must exist in belvoza_demo_main, or findViewById returns null and
		// setOnClickListener throws.
		int[] ids = {R.id.intiBtn, R.id.login, R.id.logout, R.id.pay, R.id.getPkg, R.id.createRole,
				R.id.enterGame, R.id.levelUpdate, R.id.ShowLogo, R.id.ShowFloat, R.id.CloseFloat};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		// Registered before JyslSDK.onCreate so that any result the SDK reports from then on is
		// logged with its code and JSON.
		JyslSDK.getInstance().setResultCallback(new JyslResultCallback() {
			@Override
			public void onResult(int callbackCode, JSONObject param) {
				log("onResult " + callbackCode + " " + param);
			}
		});
		JyslSDK.getInstance().onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.intiBtn) {
			JyslSDK.getInstance().init(this);
		} else if (id == R.id.login) {
			JyslSDK.getInstance().login();
		} else if (id == R.id.logout) {
			JyslSDK.getInstance().logout();
		} else if (id == R.id.pay) {
			JyslPayParam param = new JyslPayParam();
			param.setProductId("1");
			param.setProductName("60元宝");
			param.setProductDesc("60元宝");
			param.setPrice(6.0f);
			// The millisecond timestamp gives each tap a different cp bill, unless two taps fall
			// in the same millisecond.
			param.setCpBill("cp" + System.currentTimeMillis());
			param.setExtension("demo");
			// Copies the sample role's id, name, server id and server name, so the order carries
			// the same role that createRole, enterGame and roleUpLevel send.
			fillRole(param);
			JyslSDK.getInstance().pay(param);
		} else if (id == R.id.getPkg) {
			JyslSDK sdk = JyslSDK.getInstance();
			log("gameId=" + sdk.getGameId() + " gameKey=" + sdk.getGameKey() + " partnerId=" + sdk.getSdkPartnerid()
					+ " channelId=" + sdk.getChannelId() + " subChannelId=" + sdk.getSubChannelId()
					+ " gamePkg=" + sdk.getGamePkg() + " isInit=" + sdk.isInit() + " isLogin=" + sdk.isLogin());
		} else if (id == R.id.createRole) {
			JyslSDK.getInstance().createRole(sampleRole());
		} else if (id == R.id.enterGame) {
			JyslSDK.getInstance().enterGame(sampleRole());
		} else if (id == R.id.levelUpdate) {
			JyslSDK.getInstance().roleUpLevel(sampleRole());
		} else if (id == R.id.ShowLogo) {
			JyslSDK.getInstance().showLogo(this, 2000, new IShowLogoCallBack() {
				@Override
				public void onFinish() {
					log("showLogo finished");
				}
			});
		} else if (id == R.id.ShowFloat) {
			JyslSDK.getInstance().showFloat();
		} else if (id == R.id.CloseFloat) {
			JyslSDK.getInstance().closeFloat();
		}
	}

	/**
	 * Builds a new role on every call with the same fixed values: id 10001, level 10, server 1.
	 */
	private JyslRoleParam sampleRole() {
		JyslRoleParam role = new JyslRoleParam();
		role.setRoleId("10001");
		role.setRoleName("勇者");
		role.setRoleLevel(10);
		role.setServerId("1");
		role.setServerName("一区");
		return role;
	}

	private void fillRole(JyslPayParam param) {
		JyslRoleParam role = sampleRole();
		param.setRoleId(role.getRoleId());
		param.setRoleName(role.getRoleName());
		param.setServerId(role.getServerId());
		param.setServerName(role.getServerName());
	}

	/**
	 * Always writes to logcat under TAG, and also appends a line to the on-screen view when that
	 * view was found.
	 */
	public void log(String text) {
		Log.i(TAG, text);
		if (null != mLog) {
			mLog.append(text + "\n");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		JyslSDK.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JyslSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JyslSDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		JyslSDK.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		JyslSDK.getInstance().onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JyslSDK.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		JyslSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		JyslSDK.getInstance().onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		JyslSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		JyslSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The SDK sees the back press first. Only when it returns false does the activity handle
		// it, which by default finishes the activity.
		if (!JyslSDK.getInstance().onBackPressed()) {
			super.onBackPressed();
		}
	}
}
