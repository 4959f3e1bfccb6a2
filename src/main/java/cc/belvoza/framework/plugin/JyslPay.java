package cc.belvoza.framework.plugin;

import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.factory.JyslFactory;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;

/**
 * Singleton facade over the IPayPlugin loaded from PAYJAR.
 */
public class JyslPay {
	private static JyslPay instance;
	private static byte[] lock = new byte[0];
	private static byte[] lockPlugin = new byte[0];
	private IPayPlugin payPlugin = null;

	private JyslPay() {

	}

	public static JyslPay getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new JyslPay();
				}
			}
		}
		return instance;
	}

	/**
	 * Loads the plugin at most once; a failed load is tried again on the next call.
	 */
	public void init() {
		if (payPlugin == null) {
			synchronized (lockPlugin) {
				if (payPlugin == null) {
					payPlugin = (IPayPlugin) JyslFactory
							.newPlugin(PlatformConfig.getInstance().getData("PAYJAR", ""));
				}
			}
		}

		JYSLLogUtil.d("JyslPay init");
	}

	public void pay(JyslPayParam payParam) {
		if (payPlugin != null) {
			payPlugin.pay(payParam);
		} else {
			JYSLLogUtil.e("pay no instance for payPlugin");
		}
	}
}
