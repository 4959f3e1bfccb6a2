/*
 * Singleton facade that routes statistics calls to a plugin implementing IStatistics. init must
 * run first: it reads the STAJAR entry from PlatformConfig and asks JyslFactory to build the
 * plugin with no constructor arguments. initStatisticsSDK then passes the configured ids to that
 * plugin. The remaining public instance methods each forward their arguments unchanged and then
 * write a debug log line. Until a plugin exists, each forwarding method only logs that there is no
 * instance, so calls made before init, or after a failed load, are dropped rather than queued.
 */
package cc.belvoza.framework.plugin;

import android.content.Context;
import android.os.Bundle;

import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.bean.JyslRoleParam;
import cc.belvoza.framework.factory.JyslFactory;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;

public class JYSLStatistics {

	/**
	 * Lazily created by getInstance and shared by all callers.
	 */
	private static JYSLStatistics instance;

	/**
	 * Monitor for creating instance; the empty array serves only as a lock object.
	 */
	private static byte[] lock = new byte[0];

	/**
	 * Separate monitor for loading staPlugin, so loading the plugin never waits on singleton
	 * creation.
	 */
	private static byte[] lockPlugin = new byte[0];

	/**
	 * Stays null until init loads a plugin successfully, and every forwarding method checks it
	 * before use.
	 */
	private IStatistics staPlugin = null;

	private JYSLStatistics() {

	}

	/**
	 * Double-checked creation: the outer check skips locking once the instance exists. The inner
	 * check stops two threads that both saw null from building two instances.
	 */
	public static JYSLStatistics getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new JYSLStatistics();
				}
			}
		}
		return instance;
	}

	public void init(Context context) {
		// Once a plugin is loaded, later init calls skip the factory and only write the final log
		// line.
		if (staPlugin == null) {
			synchronized (lockPlugin) {
				if (staPlugin == null) {
					// The STAJAR value goes to the factory as is. A null result leaves staPlugin
					// null, so a later init call tries again.
					staPlugin = (IStatistics) JyslFactory.newPluginNoParam(PlatformConfig.getInstance().getData("STAJAR", ""));
					if (staPlugin != null) {
						JYSLLogUtil.d("JYSLStatistics init success");
					}
				}
			}
		}

		// Logged on every call, whether or not a plugin was loaded.
		JYSLLogUtil.d("JYSLStatistics init");
	}

	/**
	 * Has effect only after init has loaded the plugin; otherwise the forwarded call just logs
	 * that there is no instance.
	 */
	public void initStatisticsSDK(Context context) {
		// JYSL_STAID becomes appId, and AK_CHANNEL_ID, falling back to "_default_", is passed in
		// the sdkKey position.
		this.initWithKeyAndChannelId(
				context,
				PlatformConfig.getInstance().getData("JYSL_STAID", ""),
				PlatformConfig.getInstance().getData("AK_CHANNEL_ID",
						"_default_"));
	}

	/**
	 * Logs after forwarding. For example, appId "1001" with key "_default_" logs
	 * "JYSLStatistics:initWithKeyAndChannelId:1001:_default_".
	 */
	public void initWithKeyAndChannelId(Context context, String appId, String sdkKey) {
		if (staPlugin != null) {
			staPlugin.initWithKeyAndChannelId(context, appId, sdkKey);
			JYSLLogUtil.d("JYSLStatistics:initWithKeyAndChannelId:" + appId
					+ ":" + sdkKey);
		} else {
			JYSLLogUtil.d("initWithKeyAndChannelId no instance for staPlugin");
		}
	}

	public void setRegisterWithAccountID(String loginAccount) {
		if (staPlugin != null) {
			staPlugin.setRegisterWithAccountID(loginAccount);
			JYSLLogUtil.d("JYSLStatistics:setRegisterWithAccountID:" + loginAccount);
		} else {
			JYSLLogUtil.d("setRegisterWithAccountID no instance for staPlugin");
		}
	}

	/**
	 * The account string is written to the debug log in full after it is forwarded.
	 */
	public void setLoginSuccessBusiness(String loginAccount) {
		if (staPlugin != null) {
			staPlugin.setLoginSuccessBusiness(loginAccount);
			JYSLLogUtil.d("JYSLStatistics:setLoginSuccessBusiness:" + loginAccount);
		} else {
			JYSLLogUtil.d("setLoginSuccessBusiness no instance for staPlugin");
		}
	}

	/**
	 * Log example: order "A1", item "p1", type "CNY", amount 6.0f gives
	 * "JYSLStatistics:setPaymentStart:A1:p1:CNY:6.0", because float concatenation always prints a
	 * decimal part.
	 */
	public void setPaymentStart(String orderId, String iapId,
			String currencyType, float currencyAmount) {
		if (staPlugin != null) {
			staPlugin.setPaymentStart(orderId, iapId, currencyType,
					currencyAmount);
			JYSLLogUtil.d("JYSLStatistics:setPaymentStart:" + orderId + ":" + iapId + ":"
							+ currencyType + ":" + currencyAmount);
		} else {
			JYSLLogUtil.d("setPaymentStart no instance for staPlugin");
		}
	}

	/**
	 * Same forwarding and log format as setPaymentStart, reporting the completed payment instead
	 * of its start.
	 */
	public void setPayment(String orderId, String iapId,
			String currencyType, float currencyAmount) {
		if (staPlugin != null) {
			staPlugin.setPayment(orderId, iapId, currencyType, currencyAmount);
			JYSLLogUtil.d("JYSLStatistics:setPayment:" + orderId + ":" + iapId + ":"
							+ currencyType + ":" + currencyAmount);
		} else {
			JYSLLogUtil.d("setPayment no instance for staPlugin");
		}
	}

    /**
     * The label is forwarded as given and echoed after "JYSLStatistics:setEvent:".
     */
    public void setEvent(String label) {
		if (staPlugin != null) {
			staPlugin.setEvent(label);
			JYSLLogUtil.d("JYSLStatistics:setEvent:" + label);
		} else {
			JYSLLogUtil.d("setEvent no instance for staPlugin");
		}
	}

    /**
     * Only orderId, iapId, currencyType and currencyAmount reach the log; role, pay params,
     * virtual amount, payment type and channel number are forwarded without being logged.
     */
    public void setGamePaymentStart(JyslRoleParam roleParam, JyslPayParam payParam, String orderId, String iapId, String currencyType, float currencyAmount, float virtualCurrencyAmount, String paymentType, int channelNumber) {
		if (staPlugin != null) {
			staPlugin.setGamePaymentStart(roleParam, payParam, orderId, iapId, currencyType, currencyAmount, virtualCurrencyAmount, paymentType, channelNumber);
			JYSLLogUtil.d("JYSLStatistics:setPayment:" + orderId + ":" + iapId + ":" + currencyType + ":" + currencyAmount);
		} else {
			JYSLLogUtil.d("setPayment no instance for staPlugin");
		}
	}

     /**
      * Forwards all nine arguments but logs only orderId, iapId, currencyType and currencyAmount,
      * as setGamePaymentStart does.
      */
     public void setGamePayment(JyslRoleParam roleParam, JyslPayParam payParam, String orderId, String iapId, String currencyType, float currencyAmount, float virtualCurrencyAmount, String paymentType, int channelNumber) {
		if (staPlugin != null) {
			staPlugin.setGamePayment(roleParam, payParam, orderId, iapId, currencyType, currencyAmount, virtualCurrencyAmount, paymentType, channelNumber);
			JYSLLogUtil.d("JYSLStatistics:setPayment:" + orderId + ":" + iapId + ":" + currencyType + ":" + currencyAmount);
		} else {
			JYSLLogUtil.d("setPayment no instance for staPlugin");
		}
	}

   /**
    * Logs only the label; roleParam is forwarded but not logged.
    */
   public void setGameEvent(JyslRoleParam roleParam, String label) {
		if (staPlugin != null) {
			staPlugin.setGameEvent(roleParam, label);
			JYSLLogUtil.d("JYSLStatistics:setEvent:" + label);
		} else {
			JYSLLogUtil.d("setPayment no instance for staPlugin");
		}
	}

   /** 统计 */

	public void exitSdk() {
		// The plugin reference is kept after this call, so later calls on this facade still reach
		// the same plugin.
		if (staPlugin != null) {
			staPlugin.exitSdk();
			JYSLLogUtil.d("JYSLStatistics:exitSdk");
		} else {
			JYSLLogUtil.d("exitSdk no instance for staPlugin");
		}
	}

	public void onStop() {
		if (staPlugin != null) {
			staPlugin.onStop();
			JYSLLogUtil.d("JYSLStatistics:onStop");
		} else {
			JYSLLogUtil.d("onStop no instance for staPlugin");
		}
	}

	/**
	 * The lifecycle forwards here have effect only if the host calls them on this facade; this
	 * class registers no callbacks itself.
	 */
	public void onCreate(Bundle savedInstanceState){
		if (staPlugin != null) {
			staPlugin.onCreate(savedInstanceState);
			JYSLLogUtil.d("JYSLStatistics:onCreate");
		} else {
			JYSLLogUtil.d("onCreate no instance for staPlugin");
		}
	}
	
	public void onStart(){
		if (staPlugin != null) {
			staPlugin.onStart();
			JYSLLogUtil.d("JYSLStatistics:onStart");
		} else {
			JYSLLogUtil.d("onStart no instance for staPlugin");
		}
	}

	public void onPause() {
		if (staPlugin != null) {
			staPlugin.onPause();
			JYSLLogUtil.d("JYSLStatistics:onPause");
		} else {
			JYSLLogUtil.d("onPause no instance for staPlugin");
		}
	}

	public void onResume() {
		if (staPlugin != null) {
			staPlugin.onResume();
			JYSLLogUtil.d("JYSLStatistics:onResume");
		} else {
			JYSLLogUtil.d("onResume no instance for staPlugin");
		}
	}

	public void onDestroy() {
		if (staPlugin != null) {
			staPlugin.onDestroy();
			JYSLLogUtil.d("JYSLStatistics:onDestroy");
		} else {
			JYSLLogUtil.d("onDestroy no instance for staPlugin");
		}
	}

	public void onRestart() {
		if (staPlugin != null) {
			staPlugin.onRestart();
			JYSLLogUtil.d("JYSLStatistics:onRestart");
		} else {
			JYSLLogUtil.d("onRestart no instance for staPlugin");
		}
	}
	
	/**
	 * The tag is forwarded but left out of the log line, unlike setEvent's label; the three
	 * methods below behave the same way.
	 */
	public void onLoginInter(String tag) {
		if (staPlugin != null) {
			staPlugin.onLoginInter(tag);
			JYSLLogUtil.d("JYSLStatistics:onLoginInter");
		} else {
			JYSLLogUtil.d("onLoginInter no instance for staPlugin");
		}
	}
	
	public void onLoginBtn(String tag) {
		if (staPlugin != null) {
			staPlugin.onLoginBtn(tag);
			JYSLLogUtil.d("JYSLStatistics:onLoginBtn");
		} else {
			JYSLLogUtil.d("onLoginBtn no instance for staPlugin");
		}
	}
	
	public void onRegisterInter(String tag) {
		if (staPlugin != null) {
			staPlugin.onRegisterInter(tag);
			JYSLLogUtil.d("JYSLStatistics:onRegisterInter");
		} else {
			JYSLLogUtil.d("onRegisterInter no instance for staPlugin");
		}
	}
	
	public void onRegisterBtn(String tag) {
		if (staPlugin != null) {
			staPlugin.onRegisterBtn(tag);
			JYSLLogUtil.d("JYSLStatistics:onRegisterBtn");
		} else {
			JYSLLogUtil.d("onRegisterBtn no instance for staPlugin");
		}
	}

}
