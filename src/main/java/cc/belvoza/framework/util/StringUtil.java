package cc.belvoza.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

	/**
	 * Parses a JSON object text (the lenient form {msg:'…'} included); text that is no object,
	 * e.g. "", gives an empty object.
	 */
	public static JSONObject toJSON(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
