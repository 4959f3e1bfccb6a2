/*
 * Implements IWXPlugin with no behaviour: the constructor and entry both leave their arguments
 * unused.
 */
package cc.belvoza.simpleAct.plugin;

import android.app.Activity;

import cc.belvoza.framework.plugin.IWXPlugin;

public class simpleWxPlugin implements IWXPlugin {
	
	public simpleWxPlugin(Activity activity) {
		
	}

	@Override
	public void entry(Activity activity) {
		
	}

}
