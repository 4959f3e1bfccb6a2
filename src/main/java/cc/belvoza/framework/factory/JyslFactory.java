package cc.belvoza.framework.factory;

import android.app.Activity;
import android.text.TextUtils;

import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.openapi.JyslSDK;

/**
 * Builds channel plugins from the class names in the SDK config.
 */
public class JyslFactory {

	/**
	 * Through the plugin's public (Activity) constructor, given JyslSDK's activity (null before
	 * init). Null for an empty name or when the class cannot be built.
	 */
	public static Object newPlugin(String className) {
		if (TextUtils.isEmpty(className)) {
			return null;
		}
		try {
			Class<?> cls = Class.forName(className);
			return cls.getConstructor(Activity.class).newInstance(JyslSDK.getInstance().getActivity());
		} catch (Throwable e) {
			JYSLLogUtil.e("newPlugin " + className + " failed", e);
			return null;
		}
	}

	/**
	 * Through the plugin's public no-argument constructor.
	 */
	public static Object newPluginNoParam(String className) {
		if (TextUtils.isEmpty(className)) {
			return null;
		}
		try {
			Class<?> cls = Class.forName(className);
			return cls.getConstructor().newInstance();
		} catch (Throwable e) {
			JYSLLogUtil.e("newPluginNoParam " + className + " failed", e);
			return null;
		}
	}
}
