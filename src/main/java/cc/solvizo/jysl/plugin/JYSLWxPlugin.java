package cc.solvizo.jysl.plugin;

import android.app.Activity;

import cc.belvoza.framework.plugin.IWXPlugin;

import com.telnero.sdk.thirdpartylogin.wxapi.WXLoginManager;

/**
 * WeChat plugin of the JYSL channel: hands the intent of the game's WeChat entry activity to
 * WXLoginManager, which passes WeChat's sign-in answer to the callback of wxlogin.
 */
public class JYSLWxPlugin implements IWXPlugin {

	public JYSLWxPlugin(Activity activity) {
	}

	@Override
	public void entry(Activity activity) {
		WXLoginManager.handleIntent(activity.getIntent());
	}
}
