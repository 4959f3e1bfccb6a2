package cc.belvoza.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A record that AppUtil keeps in a file of its own under AppUtil.CONFIG_PATH.
 */
public abstract class BaseData {

	/**
	 * The record's file name, unique per record.
	 */
	public abstract String getFileName();

	/**
	 * The record's content as written to its file.
	 */
	public abstract JSONObject toJSON() throws JSONException;
}
