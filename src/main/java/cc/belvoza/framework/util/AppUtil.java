package cc.belvoza.framework.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * SDK files in the application's files dir: the current user (CONFIG_FILE), one file per saved
 * account (listed in the login drop-down) and configs the server sends.
 */
public class AppUtil {
	/** SDK data directory, ends with "/". */
	public static String CONFIG_PATH = x.app().getFilesDir().getAbsolutePath() + "/jyslsdk/";
	/** The current user; it exists while a user is saved and is deleted on logout. */
	public static String CONFIG_FILE = CONFIG_PATH + "jysluser.cfg";
	/** Directory of the saved accounts. */
	private static final String USERS_PATH = CONFIG_PATH + "users/";

	/**
	 * Writes data to filePath, creating its directories; name only names it in the log.
	 */
	public static void saveLocalConfigData(String filePath, String name, String data) {
		try {
			writeFile(new File(filePath), data);
			JYSLLogUtil.d("saveLocalConfigData " + name + " -> " + filePath);
		} catch (IOException e) {
			JYSLLogUtil.e("saveLocalConfigData " + name + " failed", e);
		}
	}

	/**
	 * Saves the user as the current user and adds it to the saved accounts; null deletes the
	 * current user and keeps the saved accounts.
	 */
	public static synchronized void saveDatatoFile(UserData data) {
		if (data == null) {
			new File(CONFIG_FILE).delete();
			return;
		}
		try {
			String text = data.toJSON().toString();
			writeFile(new File(CONFIG_FILE), text);
			writeFile(new File(USERS_PATH + data.getFileName()), text);
		} catch (JSONException | IOException e) {
			JYSLLogUtil.e("saveDatatoFile failed", e);
		}
	}

	/**
	 * The current user, null when none is saved.
	 */
	public static synchronized UserData getUserData() {
		File file = new File(CONFIG_FILE);
		if (!file.exists()) {
			return null;
		}
		try {
			return UserData.fromJSON(new JSONObject(readFile(file)));
		} catch (JSONException | IOException e) {
			JYSLLogUtil.e("getUserData failed", e);
			return null;
		}
	}

	/**
	 * Every saved account, the most recently saved first; empty when there is none.
	 */
	public static synchronized ArrayList<UserData> getAllUserData(Context context) {
		ArrayList<UserData> users = new ArrayList<UserData>();
		File[] files = new File(USERS_PATH).listFiles();
		if (files == null) {
			return users;
		}
		for (File file : files) {
			try {
				users.add(UserData.fromJSON(new JSONObject(readFile(file))));
			} catch (JSONException | IOException e) {
				JYSLLogUtil.e("getAllUserData skips " + file.getName(), e);
			}
		}
		Collections.sort(users, new Comparator<UserData>() {
			@Override
			public int compare(UserData a, UserData b) {
				return Long.compare(b.getTimeMillis(), a.getTimeMillis());
			}
		});
		return users;
	}

	/**
	 * Deletes a saved record's file.
	 */
	public static synchronized void deleteDataFile(BaseData data) {
		new File(USERS_PATH + data.getFileName()).delete();
	}

	private static void writeFile(File file, String data) throws IOException {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}

	private static String readFile(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[(int) file.length()];
			int off = 0;
			while (off < buf.length) {
				int n = in.read(buf, off, buf.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return new String(buf, 0, off, StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
