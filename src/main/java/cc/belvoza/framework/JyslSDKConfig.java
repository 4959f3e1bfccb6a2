package cc.belvoza.framework;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import cc.belvoza.framework.bean.JyslRoleParam;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.openapi.JyslSDK;

/**
 * SDK settings and session state. loadConfig reads assets/jysl_sdk.cfg (one key=value a line,
 * '#' starts a comment line) once, hands every pair to PlatformConfig and sets the JYSL_* fields
 * of the same names.
 */
public class JyslSDKConfig {
	private static final String CONFIG_NAME = "jysl_sdk.cfg";

	// from the config file
	public static String JYSL_GAMEID = "";
	public static String JYSL_GAME_PKG = "";
	public static String JYSL_PARTNERID = "";
	public static String JYSL_SECRECTKEY = "";
	public static String JYSL_CHANNEL_ID = "";
	public static boolean JYSL_DEBUG = false;
	public static String JYSL_EXITGAMETIPS = "";

	// "0" landscape, "1" portrait, set by the person centre from "orientation"
	public static String JYSL_GAME_ORIENTATION = "";
	// "-1" not yet determined, "1" a user file exists, "0" none
	public static String JYSL_SEXISTUSER = "-1";

	// from the server's init answer
	public static String license_url = "";
	public static String CustomQQ = "";
	public static JSONObject Floating_window = null;

	// the logged-in user
	public static String sUid = "";
	public static String sAccount = "";
	public static String sUserName = "";
	public static String sNewUid = "";
	public static String sToken = "";

	// the current role
	public static String sServerId = "";
	public static String sRoleName = "";
	public static JyslRoleParam onCreateRoleInfo = null;
	public static JyslRoleParam onEnterRoleInfo = null;
	public static JyslRoleParam onLevelUpRoleInfo = null;

	// true: the game handles exit itself (result 12)
	public static boolean isCpExitGame = false;

	private static JyslSDKConfig instance;
	private static byte[] lock = new byte[0];
	private boolean mLoaded = false;

	private JyslSDKConfig() {

	}

	public static JyslSDKConfig getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new JyslSDKConfig();
				}
			}
		}
		return instance;
	}

	/**
	 * Reads the config from the context's assets; later calls do nothing.
	 */
	public synchronized void loadConfig(Context context) {
		if (mLoaded) {
			return;
		}
		LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
		InputStream in = null;
		try {
			in = context.getAssets().open(CONFIG_NAME);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				int index = line.indexOf('=');
				if (index <= 0) {
					continue;
				}
				data.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
			}
			mLoaded = true;
		} catch (IOException e) {
			JYSLLogUtil.e("loadConfig " + CONFIG_NAME + " failed", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		PlatformConfig.getInstance().setAllData(data);

		JYSL_GAMEID = getConfig("JYSL_GAMEID");
		JYSL_GAME_PKG = getConfig("JYSL_GAME_PKG");
		JYSL_PARTNERID = getConfig("JYSL_PARTNERID");
		JYSL_SECRECTKEY = getConfig("JYSL_SECRECTKEY");
		JYSL_CHANNEL_ID = getConfig("JYSL_CHANNEL_ID");
		JYSL_DEBUG = "true".equals(getConfig("JYSL_DEBUG"));
		JYSL_EXITGAMETIPS = getConfig("JYSL_EXITGAMETIPS");
		JYSLLogUtil.d("loadConfig " + data.size() + " entries, game id " + JYSL_GAMEID);
	}

	/**
	 * The raw config value, "" when absent.
	 */
	public String getConfig(String key) {
		return PlatformConfig.getInstance().getData(key, "");
	}

	public boolean isLogin() {
		return !TextUtils.isEmpty(sUid);
	}

	/**
	 * True once JyslSDK.init has passed its game id check.
	 */
	public boolean isInit() {
		return JyslSDK.getInstance().getActivity() != null && !TextUtils.isEmpty(JYSL_GAMEID);
	}
}
