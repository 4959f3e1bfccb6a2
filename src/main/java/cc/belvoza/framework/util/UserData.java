package cc.belvoza.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A saved account: listed in the login drop-down and kept by AppUtil, one file per user name.
 */
public class UserData extends BaseData {
	private String userId;
	private String userName;
	// the account name shown in the login field
	private String passport;
	private String password;
	private String token;
	private String sdkToken;
	// save time in ms, as text
	private String time;
	// kept as given; nothing reads it
	private boolean flag;

	public UserData(String userId, String userName, String passport, String password, String token,
			String sdkToken, String time, boolean flag) {
		this.userId = userId;
		this.userName = userName;
		this.passport = passport;
		this.password = password;
		this.token = token;
		this.sdkToken = sdkToken;
		this.time = time;
		this.flag = flag;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassport() {
		return passport;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The save time in ms (0 when unreadable); AppUtil lists the newest first.
	 */
	long getTimeMillis() {
		try {
			return Long.parseLong(time);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public String getFileName() {
		return "jysluser_" + MD5Util.encode(String.valueOf(userName)) + ".cfg";
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("userId", userId);
		json.put("userName", userName);
		json.put("passport", passport);
		json.put("password", password);
		json.put("token", token);
		json.put("sdkToken", sdkToken);
		json.put("time", time);
		json.put("flag", flag);
		return json;
	}

	static UserData fromJSON(JSONObject json) {
		return new UserData(json.optString("userId"), json.optString("userName"),
				json.optString("passport"), json.optString("password"), json.optString("token"),
				json.optString("sdkToken"), json.optString("time"), json.optBoolean("flag"));
	}
}
