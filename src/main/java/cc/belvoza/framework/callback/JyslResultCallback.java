package cc.belvoza.framework.callback;

import org.json.JSONObject;

/**
 * The game's listener for SDK results: 1 init ok, 2 init failed, 3 login ok, 4 login failed,
 * 6 switch failed, 7 logout, 9 pay ok, 11 pay failed or cancelled, 12 exit left to the game.
 */
public interface JyslResultCallback {
	void onResult(int callbackCode, JSONObject param);
}
