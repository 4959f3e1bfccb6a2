package cc.belvoza.framework.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK settings that JyslSDKConfig.loadConfig read from assets/jysl_sdk.cfg.
 */
public class PlatformConfig {
	private static PlatformConfig instance;
	private static byte[] lock = new byte[0];
	private final Map<String, String> mData = new LinkedHashMap<String, String>();

	private PlatformConfig() {

	}

	public static PlatformConfig getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new PlatformConfig();
				}
			}
		}
		return instance;
	}

	/**
	 * Called by JyslSDKConfig.loadConfig with every pair of the config file.
	 */
	public synchronized void setAllData(Map<String, String> data) {
		mData.clear();
		mData.putAll(data);
	}

	/**
	 * The stored value (even when empty); defValue only when the key is absent.
	 */
	public synchronized String getData(String key, String defValue) {
		String value = mData.get(key);
		return value == null ? defValue : value;
	}
}
