/*
 * Connects the framework's user-plugin callbacks to the JYSLSDK singleton. Login, logout, role
 * events, floating-window control, customer service and most Activity lifecycle events are
 * forwarded one-to-one. Constructing the plugin calls the SDK's init; the Activity argument is not
 * kept. Application attach and create, update checks, onCreate, state saving and configuration
 * changes have empty bodies.
 */
package cc.solvizo.jysl.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cc.belvoza.framework.plugin.IUserPlugin;
import cc.solvizo.jysl.JYSLSDK;

public class JYSLUserPlugin extends IUserPlugin{

	public JYSLUserPlugin(Activity activity) {
		super();
		// The SDK's init runs as soon as the plugin is built, before any call made through this
		// instance.
		JYSLSDK.getInstance().init();
	}

	@Override
	public void attachBaseContext(Context context) {
		
	}

	@Override
	public void applicationOnCreate(Context context) {
		
	}

	@Override
	public void initChannelSDK() {
		JYSLSDK.getInstance().initChannelSDK();
	}

	@Override
	public void login() {
		JYSLSDK.getInstance().login();
	}

	@Override
	public void logout() {
		JYSLSDK.getInstance().logout();
	}

	@Override
	public void CheckUpdateStart() {
		
	}

	@Override
	public void CheckUpdateFinish() {
		
	}

	@Override
	public void ClickEnterGameButton() {
		// Pressing the enter-game button only hides the floating window; no game event is
		// forwarded here.
		JYSLSDK.getInstance().closeFloat();
	}

	@Override
	public void createRole() {
		// The floating window is hidden before the role-creation event is forwarded, the same
		// order enterGame uses below.
		JYSLSDK.getInstance().closeFloat();
		JYSLSDK.getInstance().createRole();
	}

	@Override
	public void enterGame() {
		JYSLSDK.getInstance().closeFloat();
		JYSLSDK.getInstance().enterGame();
	}

	@Override
	public void roleUpLevel() {
		JYSLSDK.getInstance().roleUpLevel();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code, result code and data are passed through unchanged.
		JYSLSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	}

	@Override
	public void onStart() {
		JYSLSDK.getInstance().onStart();
	}

	@Override
	public void onPause() {
		JYSLSDK.getInstance().onPause();
	}

	@Override
	public void onResume() {
		JYSLSDK.getInstance().onResume();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		JYSLSDK.getInstance().onNewIntent(newIntent);
	}

	@Override
	public void onStop() {
		JYSLSDK.getInstance().onStop();
	}

	@Override
	public void onDestroy() {
		JYSLSDK.getInstance().onDestroy();
	}

	@Override
	public void onRestart() {
		JYSLSDK.getInstance().onRestart();
	}

	@Override
	public boolean onBackPressed() {
		// Returns the SDK's result unchanged, so the framework's handling of the back press
		// depends on what the SDK reports.
		return JYSLSDK.getInstance().onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}

	/**
	 * 显示悬浮窗
	 */
	@Override
	public void showFloat(){
		JYSLSDK.getInstance().showFloat();
	}
	
	/**
	 * 关闭悬浮窗
	 */
	@Override
	public void closeFloat(){
		JYSLSDK.getInstance().closeFloat();
	}
	
	@Override
	public void openCustomerserviceCenter(){
		JYSLSDK.getInstance().openCustomerserviceCenter();
		
	}
}
