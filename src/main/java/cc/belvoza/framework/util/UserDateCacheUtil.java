/*
 * Keeps the SDK's login and device state in one private SharedPreferences file and mirrors part of
 * it to a Base64-encoded JSON file on external storage. Account logins go through saveLoginUser,
 * which updates a preference map of account names to passwords and then rewrites the external file
 * with the last name, the account names and a list of game ids. getAllLoginUser and
 * getPasswordByUsername read preferences first and fall back to the external file, so the name
 * list can outlive a cleared preference store. Every JSON payload here is a flat object turned
 * into a string map by getMapForJson, and most other methods are single-key getters and setters on
 * the shared preference file.
 */
package cc.belvoza.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import cc.belvoza.framework.JyslSDKConfig;
import org.xutils.x;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UserDateCacheUtil {
    /**
     * Name of the preference file that every preference method here shares, so keys such as
     * isThird, loginType and AllLoginUser written by one method are seen by the others.
     */
    private static final String JYSL_USERINFO = "JYSLUserInfo";

    /**
     * Returns the MD5 digest as 32 lowercase hex characters, or "" for null or empty input or when
     * MD5 is unavailable; the text is hashed as bytes in the platform default charset.
     */
    public static String Md5(String plainText) {
        String re_md5 = "";
        try {
            if (TextUtils.isEmpty(plainText)) {
                return re_md5;
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // A Java byte is signed, so a digest byte of -1 becomes 255 after the correction
                // below and prints as "ff" rather than a negative hex string.
                i = b[offset];
                if (i < 0)
                    i += 256;
                String temp = Integer.toHexString(i);
                // Values 0 to 15 give one hex digit, so a byte of 10 prints "a" and is padded to
                // "0a" to keep two characters per byte.
                if (i <= 0xf) {
                    temp = "0" + temp;
                }
                buf.append(temp);
            }

            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return re_md5;
    }

    /**
     * Records an account login: trims both strings (null arguments throw here), stores the account
     * as the last login, adds it to the name-to-password map, sets the account-login flags and
     * then rewrites the external-storage file. Both stores are replaced wholesale rather than
     * merged key by key.
     */
    public static void saveLoginUser(Context context, String accountString,
                                     String passwordString, boolean isMobile) {
        accountString = accountString.trim();
        passwordString = passwordString.trim();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                JYSL_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LastLoginName", accountString);
        editor.putBoolean("isMobile", isMobile);
        String allLoginUser = sharedPreferences.getString("AllLoginUser", null);
        Map<String, String> map = null;
        // When the preference is absent, the map is seeded from the external-storage copy, whose
        // entries carry empty values, so earlier names survive a cleared preference store.
        if (allLoginUser == null) {
            allLoginUser = getCacheDataByKey("AllLoginUser");
        }
        if (allLoginUser != null && !"".equals(allLoginUser)) {
            map = getMapForJson(new String(allLoginUser));
        } else {
            map = new HashMap<String, String>();
        }
        if (map.containsKey(accountString)) {
            map.remove(accountString);
        }
        // A repeated login for the same account replaces its stored password instead of adding a
        // second entry.
        map.put(accountString, passwordString);
        JSONObject json = new JSONObject(map);
        editor.putString("AllLoginUser", json.toString());
        // These flags mark the session as an account login, undoing any earlier third-party or
        // guest state in the same file.
        editor.putBoolean("isThird", false);
        editor.putBoolean("guestLoin", false);
        editor.putBoolean("bind", true);
        editor.putString("loginType", "3");
        // commit writes synchronously, so the preferences are on disk before the external file is
        // rewritten below.
        editor.commit();
        String gameids = getCacheDataByKey("gameids");
        // Game ids are kept as one string joined by "∑"; if it holds "a∑b" and the current id is
        // "c", it becomes "a∑b∑c", while an id already in the list leaves it unchanged.
        if (gameids != null && !"".equals(gameids)) {
            if (!Arrays.asList(gameids.split("∑")).contains(JyslSDKConfig.JYSL_GAMEID))
                gameids += "∑" + JyslSDKConfig.JYSL_GAMEID;
        } else {
            gameids = JyslSDKConfig.JYSL_GAMEID;
        }
        Map<String, String> cacheMap = new HashMap<String, String>();
        cacheMap.put("LastLoginName", accountString);
        // The SD card is shared storage: its copy keeps the account names, never their passwords.
        Map<String, String> cardUsers = new HashMap<String, String>();
        for (String name : map.keySet())
            cardUsers.put(name, "");
        cacheMap.put("AllLoginUser", new JSONObject(cardUsers).toString());
        cacheMap.put("gameids", gameids);
        JSONObject chJS = new JSONObject(cacheMap);
        String jsonStr = chJS.toString();
        // The whole cache object is Base64-encoded into one line, which getCacheDataFromSDCard
        // reads back with readLine.
        String encodeString = Base64.encode(jsonStr.getBytes());
        saveCacheDataToSDCard(encodeString);
    }

    /**
     * Stores a third-party login under separate keys and sets isThird; unlike saveLoginUser it
     * leaves AllLoginUser and the external file untouched. These x.app()-based methods need no
     * caller Context.
     */
    public static void saveThirdLoginUser(int loginType, String user_id,
                                          String user_name, String loginToken, String sdkToken, String nickName) {
        SharedPreferences sharedPreferences = x.app().getSharedPreferences(
                JYSL_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_id", user_id);
        editor.putString("user_name", user_name);
        editor.putString("loginType", String.valueOf(loginType));
        editor.putString("loginToken", loginToken);
        editor.putString("sdkToekn", sdkToken);
        editor.putString("nickName", nickName);
        editor.putBoolean("isThird", true);
        editor.commit();
    }

    /**
     * Hands back the whole preference file so callers can read keys such as user_id, user_name or
     * loginToken written by saveThirdLoginUser.
     */
    public static SharedPreferences getThirdLoginUser() {
        return x.app().getSharedPreferences(
                JYSL_USERINFO, Context.MODE_PRIVATE);
    }

    public static boolean isThirdLogin() {
        return x.app().getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getBoolean("isThird", false);
    }

    public static void setThirdLoginType(boolean isThirdLogin) {
        SharedPreferences sharedPreferences = x.app().getSharedPreferences(
                JYSL_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isThird", isThirdLogin);
        editor.commit();
    }

    public static void setIsGuestLogin(Context context, boolean bool) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                JYSL_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("guestLoin", bool);
        editor.commit();
    }

    public static boolean isGuestLogin(Context context) {
        return context.getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getBoolean("guestLoin", false);
    }

    public static String getLastLoginUser(Context context) {
        return context.getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getString("LastLoginName", "");
    }

    /**
     * Defaults to true when saveLoginUser has never stored isMobile.
     */
    public static boolean getLastLoginUserType(Context context) {
        return context.getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getBoolean("isMobile", true);
    }

    public static String getGuestLoginUser(Context context) {
        return context.getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getString("GuestLoginName", null);
    }

    public static String getLoginType(Context context) {
        return context.getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getString("loginType", "");
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getString("loginToken", "");
    }

    public static String getNickName(Context context) {
        return context.getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getString("nickName", "");
    }

    /**
     * Returns the stored account names as the key set of a freshly parsed map; a missing or blank
     * preference falls back to the external file, and the result is null when that has no names
     * either.
     */
    public static Set<String> getAllLoginUser(Context context) {
        Set<String> result = null;
        String allLoginUser = context.getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getString("AllLoginUser", null);
        Map<String, String> map = null;
        if (allLoginUser != null && allLoginUser.trim().length() > 0) {
            map = getMapForJson(new String(allLoginUser));
            result = map.keySet();
        } else {
            result = getAllLoginUserBySDCard(context);
        }
        return result;
    }

    /**
     * Returns null when external storage is unmounted, the file is missing or unreadable, or it
     * has no AllLoginUser entry.
     */
    public static Set<String> getAllLoginUserBySDCard(Context context) {
        Set<String> result = null;
        Map<String, String> map = getCacheDataFromSDCard();
        String allLoginUser = null;
        if (map != null && map.containsKey("AllLoginUser")) {
            allLoginUser = map.get("AllLoginUser");
            map = getMapForJson(new String(allLoginUser));
            result = map.keySet();
        }
        return result;
    }

    /**
     * Looks the name up in the external-storage copy only, returning "" when the file, the
     * AllLoginUser entry or the name is absent.
     */
    public static String getPassWordBySDCardUserName(String useName) {
        Map<String, String> map = getCacheDataFromSDCard();
        String allLoginUser = null;
        if (map != null && map.containsKey("AllLoginUser")) {
            allLoginUser = map.get("AllLoginUser");
            map = getMapForJson(new String(allLoginUser));
            if (map.containsKey(useName)) {
                return map.get(useName);
            }
        }
        return "";
    }

    /**
     * Returns the value stored for the account, or "" for a null or empty name or an unknown
     * account.
     */
    public static String getPasswordByUsername(Context context,
                                               String accountString) {
        if (accountString == null || "".equals(accountString))
            return "";
        String allLoginUser = context.getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getString("AllLoginUser", null);
        Map<String, String> map = null;
        // Only a missing preference triggers the external-file fallback; a stored blank string
        // skips it and the method returns "".
        if (allLoginUser == null) {
            allLoginUser = getCacheDataByKey("AllLoginUser");
        }
        if (allLoginUser != null && allLoginUser.trim().length() > 0) {
            map = getMapForJson(new String(allLoginUser));
            if (map.containsKey(accountString)) {
                return map.get(accountString);
            }
        }
        return "";
    }

    /**
     * Auto-login stays off until setCanAutoLogin(true) has been called.
     */
    public static boolean getCanAutoLogin() {
        return x.app().getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getBoolean("autoLogin", false);
    }

    public static void setCanAutoLogin(boolean bool) {
        SharedPreferences sharedPreferences = x.app().getSharedPreferences(
                JYSL_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("autoLogin", bool);
        editor.commit();
    }

    public static boolean getCanGuestLogin() {
        return x.app().getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getBoolean("canguestlogin", false);
    }

    public static void setCanGuestLogin(boolean bool) {
        SharedPreferences sharedPreferences = x.app().getSharedPreferences(
                JYSL_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("canguestlogin", bool);
        editor.commit();
    }

    public static void setMacId(String macId) {
        SharedPreferences sharedPreferences = x.app().getSharedPreferences(
                JYSL_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("macId", macId);
        editor.commit();
    }

    public static String getMacId() {
        return x.app().getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getString("macId", "");
    }

    public static void setFisrtBoot(boolean bool) {
        SharedPreferences sharedPreferences = x.app().getSharedPreferences(
                JYSL_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("firstboot", bool);
        editor.commit();
    }

    /**
     * Reports true until setFisrtBoot(false) is stored, because the default for an absent key is
     * true.
     */
    public static boolean isFirstBoot() {
        return x.app().getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getBoolean("firstboot", true);
    }

    /**
     * Returns true on the first call of each calendar day and false on later calls that day, with
     * the day formatted as yyyy-MM-dd in the device's default time zone.
     */
    public static boolean isTodayFirstBoot() {
        SharedPreferences sharedPreferences = x.app().getSharedPreferences(
                JYSL_USERINFO, Context.MODE_PRIVATE);
        // The previous date is read before today's date overwrites it; reversing these steps would
        // make every call return false.
        String bootDate = sharedPreferences.getString("bootDate", null);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = dateFormat.format(new Date());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("bootDate", currentDate);
        editor.commit();
        if (!currentDate.equals(bootDate))
            return true;
        return false;
    }

    /**
     * Writes the given string as the whole content of jyslgame/data.txt on external storage,
     * creating the folder and file if needed; it silently does nothing when storage is unmounted,
     * and write errors are only printed.
     */
    public static void saveCacheDataToSDCard(String s) {
        if (!isSDCardMounted()) {
            return;
        }
        File sdcardDir = Environment.getExternalStorageDirectory();
        File directory = new File(sdcardDir.getPath() + "/jyslgame");
        if (!directory.exists())
            directory.mkdirs();
        String filePath = directory.getPath() + "/data.txt";
        File f = new File(filePath);
        BufferedWriter output = null;
        try {
            if (!f.exists())
                f.createNewFile();
            // FileWriter opens the file for overwrite, so each save replaces the previous cache
            // instead of appending.
            output = new BufferedWriter(new FileWriter(f));
            output.write(s);
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null)
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Returns null when the cache file cannot be read or lacks the key, which callers treat as
     * nothing cached.
     */
    public static String getCacheDataByKey(String key) {
        Map<String, String> cacheMap = getCacheDataFromSDCard();
        if (cacheMap != null && cacheMap.containsKey(key))
            return cacheMap.get(key);
        return null;
    }

    /**
     * Reads the cache written by saveCacheDataToSDCard and returns it as a string map, or null
     * when storage is unmounted, the folder or file is missing, or reading, decoding or parsing
     * fails.
     */
    public static Map<String, String> getCacheDataFromSDCard() {
        Map<String, String> result = null;
        if (!isSDCardMounted()) {
            return result;
        }
        File sdcardDir = Environment.getExternalStorageDirectory();
        File directory = new File(sdcardDir.getPath() + "/jyslgame");
        if (!directory.exists()) {
            return result;
        }
        String filePath = directory.getPath() + "/data.txt";
        File f = new File(filePath);
        if (!f.exists()) {
            return result;
        }
        BufferedReader input = null;
        try {
            input = new BufferedReader(new InputStreamReader(
                    new FileInputStream(f)));
            // Only the first line is read, matching the single line the save method writes.
            String str = input.readLine();
            byte[] b = Base64.decode(str);
            str = new String(b);
            return result = getMapForJson(str);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * True only for the fully mounted state; read-only or removed storage both count as
     * unavailable.
     */
    public static boolean isSDCardMounted() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    public static void setFloatViewStatus(Context context, boolean isShow) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                JYSL_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isShow", isShow);
        editor.commit();
    }

    public static boolean getFloatViewStatus(Context context) {
        return context.getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getBoolean("isShow", false);
    }

    public static void saveFloatViewYPosition(Context context, float y) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                JYSL_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("FloatViewYPosition", y);
        editor.commit();
    }

    /**
     * Returns -1 when no position has been saved, so callers can tell a stored position from none.
     */
    public static float getFloatViewYPosition(Context context) {
        return context.getSharedPreferences(JYSL_USERINFO,
                Context.MODE_PRIVATE).getFloat("FloatViewYPosition", -1);
    }

    /**
     * Parses a flat JSON object into a new HashMap of its top-level keys, returning null when the
     * text is not valid JSON, including null input.
     */
    public static Map<String, String> getMapForJson(String jsonStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            String value;
            Map<String, String> valueMap = new HashMap<String, String>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                // getString converts non-string values to their text, so a number 5 becomes "5"
                // and a nested object becomes its JSON text.
                value = jsonObject.getString(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
