package cc.belvoza.framework.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records each facade call (name -> value, in first-call order, the latest value kept) for the
 * simple channel's test data page.
 */
public class PlatformUntilTest {
	private static PlatformUntilTest instance;
	private static byte[] lock = new byte[0];
	private final LinkedHashMap<String, String> mData = new LinkedHashMap<String, String>();

	private PlatformUntilTest() {

	}

	public static PlatformUntilTest getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new PlatformUntilTest();
				}
			}
		}
		return instance;
	}

	public synchronized void setData(String name, String value) {
		mData.put(name, value);
	}

	/**
	 * A copy of the recorded calls.
	 */
	public synchronized Map<String, String> getAllData() {
		return new LinkedHashMap<String, String>(mData);
	}
}
