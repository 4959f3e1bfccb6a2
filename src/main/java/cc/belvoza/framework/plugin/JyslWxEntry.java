package cc.belvoza.framework.plugin;

import android.app.Activity;

import cc.belvoza.framework.factory.JyslFactory;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;

/**
 * Singleton facade over the IWXPlugin loaded from WXJAR. Nothing calls an init, so the plugin is
 * loaded on the first execute.
 */
public class JyslWxEntry {
	private static JyslWxEntry instance;
	private static byte[] lock = new byte[0];
	private static byte[] lockPlugin = new byte[0];
	private IWXPlugin wxPlugin = null;

	private JyslWxEntry() {

	}

	public static JyslWxEntry getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new JyslWxEntry();
				}
			}
		}
		return instance;
	}

	public void execute(Activity activity) {
		if (wxPlugin == null) {
			synchronized (lockPlugin) {
				if (wxPlugin == null) {
					wxPlugin = (IWXPlugin) JyslFactory
							.newPlugin(PlatformConfig.getInstance().getData("WXJAR", ""));
				}
			}
		}
		if (wxPlugin != null) {
			wxPlugin.entry(activity);
		} else {
			JYSLLogUtil.e("execute no instance for wxPlugin");
		}
	}
}
