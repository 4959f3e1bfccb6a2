/*
 * Abstract base that JyslUser builds from the LOGINJAR config value and then forwards its calls
 * to. It covers application hooks, channel SDK setup, login and logout, update checks, role
 * events, Activity lifecycle callbacks, back-press handling, showFloat, closeFloat and
 * openCustomerserviceCenter. Every method is abstract, so a concrete plugin must implement them
 * all.
 */
package cc.belvoza.framework.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract class IUserPlugin {

	public abstract void attachBaseContext(Context context);

	public abstract void applicationOnCreate(Context context);

	public abstract void initChannelSDK();

	public abstract void login();

	public abstract void logout();

	public abstract void CheckUpdateStart();

	public abstract void CheckUpdateFinish();

	public abstract void ClickEnterGameButton();

	public abstract void createRole();

	public abstract void enterGame();

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onCreate(Bundle savedInstanceState);

	public abstract void onStart();

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onNewIntent(Intent newIntent);

	public abstract void onStop();

	public abstract void onDestroy();

	public abstract void onRestart();

	/**
	 * JyslUser.onBackPressed returns this value unchanged, and it reports false when no plugin is
	 * loaded.
	 */
	public abstract boolean onBackPressed();

	public abstract void roleUpLevel();

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void showFloat();

	public abstract void closeFloat();
	
	public abstract void openCustomerserviceCenter();
}
