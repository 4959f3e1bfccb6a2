/*
 * Implements the framework's pay-plugin contract by passing each JyslPayParam unchanged to the
 * JYSLSDK singleton's pay method.
 */
package cc.solvizo.jysl.plugin;

import android.app.Activity;

import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.plugin.IPayPlugin;
import cc.solvizo.jysl.JYSLSDK;

public class JYSLPayPlugin implements IPayPlugin{

	private Activity mActivity = null;
	
	public JYSLPayPlugin(Activity activity){
		mActivity = activity;
	}
	
	@Override
	public void pay(JyslPayParam param) {
		JYSLSDK.getInstance().pay(param);
	}
}
