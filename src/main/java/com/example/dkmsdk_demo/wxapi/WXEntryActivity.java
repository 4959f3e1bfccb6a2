package com.example.dkmsdk_demo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.belvoza.openapi.JyslSDK;

/**
 * The demo game's WeChat entry activity: WeChat answers the game here (package + ".wxapi.WXEntryActivity").
 * The answer is handed to the SDK, then the activity closes.
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JyslSDK.getInstance().weixinExecute(this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		JyslSDK.getInstance().weixinExecute(this);
		finish();
	}
}
