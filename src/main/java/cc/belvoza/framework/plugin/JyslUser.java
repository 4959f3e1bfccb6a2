/*
 * Singleton facade that routes login, account, role and Activity lifecycle calls to an
 * IUserPlugin. init builds the plugin through JyslFactory.newPlugin from the LOGINJAR config
 * value. Until a plugin exists, most calls only log an error, and onBackPressed returns false.
 * initChannelSDK, login, logout, the update checks, ClickEnterGameButton, createRole, enterGame
 * and roleUpLevel wrap their plugin call in a Runnable passed to JyslSDK.runOnMainThread.
 * Application hooks, lifecycle callbacks, showFloat, closeFloat and openCustomerserviceCenter call
 * the plugin directly on the caller's thread.
 */
package cc.belvoza.framework.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.factory.JyslFactory;
import cc.belvoza.framework.util.AppUtil;
import cc.belvoza.framework.util.FileUtilEx;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.openapi.JyslSDK;

public class JyslUser {
	/**
	 * Lazily created by getInstance and shared by all callers.
	 */
	private static JyslUser instance;
	/**
	 * Empty array used only as the monitor for creating instance.
	 */
	private static byte[] lock = new byte[0];
	/**
	 * Separate monitor for loading userPlugin, so loading the plugin never waits on singleton
	 * creation.
	 */
	private static byte[] lockPlugin = new byte[0];
	/**
	 * Stays null until init loads a plugin; every delegating method checks it before use.
	 */
	private IUserPlugin userPlugin = null;

	private JyslUser() {

	}

	/**
	 * Double-checked creation: the second check inside the lock stops two threads that both saw
	 * null from building two instances.
	 */
	public static JyslUser getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new JyslUser();
				}
			}
		}
		return instance;
	}

	/**
	 * Has effect only once init has loaded the plugin; before that it logs an error.
	 */
	public void attachBaseContext(Context context) {
		if (userPlugin != null) {
			userPlugin.attachBaseContext(context);
		} else {
			JYSLLogUtil.e("attachBaseContext no instance for userPlugin");
		}
	}

	public void applicationOnCreate(Context context) {
		if (userPlugin != null) {
			userPlugin.applicationOnCreate(context);
		} else {
			JYSLLogUtil.e("applicationOnCreate no instance for userPlugin");
		}
	}

	public void init() {
		
		if (userPlugin == null) {
			synchronized (lockPlugin) {
				if (userPlugin == null) {

					// The LOGINJAR string goes to the factory as is. A null result leaves
					// userPlugin null, so a later init call tries again.
					userPlugin = (IUserPlugin) JyslFactory
							.newPlugin(PlatformConfig.getInstance().getData(
									"LOGINJAR", ""));
				}
			}
		}

		// Logged on every call, whether or not a plugin was loaded.
		JYSLLogUtil.d("JYSLUser init");
	}

	public void initChannelSDK() {
		// A null or "-1" flag becomes "1" if AppUtil.CONFIG_FILE exists and "0" otherwise. Any
		// other value is kept, so the file is checked again only while the flag is null or "-1".
		if (JyslSDKConfig.JYSL_SEXISTUSER == null || JyslSDKConfig.JYSL_SEXISTUSER.equals("-1")){
			JyslSDKConfig.JYSL_SEXISTUSER = FileUtilEx.isExist(AppUtil.CONFIG_FILE) ? "1":"0";
		}	
		// With no plugin nothing is posted and nothing is logged, though the flag above has still
		// been set.
		if (userPlugin != null) {
			JyslSDK.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					// Checked again inside the posted task, because the task runs through
					// runOnMainThread rather than inline in this method.
					if (userPlugin != null) {
						userPlugin.initChannelSDK();
					} else {
						JYSLLogUtil.e("initChannelSDK no instance for userPlugin");
					}
				}

			});
		}
	}

	public void login() {
		if (userPlugin != null) {
			// The plugin call runs inside a Runnable handed to runOnMainThread. The same pattern
			// holds for logout, the update checks, ClickEnterGameButton, createRole, enterGame and
			// roleUpLevel.
			JyslSDK.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					userPlugin.login();
				}
			});
		} else {
			JYSLLogUtil.e("login no instance for userPlugin");
		}
	}

	public void logout() {
		if (userPlugin != null) {
			JyslSDK.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					userPlugin.logout();
				}
			});
		} else {
			JYSLLogUtil.e("logout no instance for userPlugin");
		}
	}

	public void CheckUpdateStart() {
		if (userPlugin != null) {
			JyslSDK.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					userPlugin.CheckUpdateStart();
				}

			});
		} else {
			JYSLLogUtil.e("createRole no instance for userPlugin");
		}
	}

	public void CheckUpdateFinish() {
		if (userPlugin != null) {
			JyslSDK.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					userPlugin.CheckUpdateFinish();
				}

			});
		} else {
			JYSLLogUtil.e("createRole no instance for userPlugin");
		}
	}

	public void ClickEnterGameButton() {
		if (userPlugin != null) {
			JyslSDK.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					userPlugin.ClickEnterGameButton();
				}

			});
		} else {
			JYSLLogUtil.e("createRole no instance for userPlugin");
		}
	}

	/* 角色. */
	public void createRole() {
		if (userPlugin != null) {
			JyslSDK.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					userPlugin.createRole();
				}

			});
		} else {
			JYSLLogUtil.e("createRole no instance for userPlugin");
		}
	}

	public void enterGame() {

		if (userPlugin != null) {
			JyslSDK.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					userPlugin.enterGame();
				}

			});
		} else {
			JYSLLogUtil.e("enterGame no instance for userPlugin");
		}
	}

	public void roleUpLevel() {

		if (userPlugin != null) {
			JyslSDK.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					userPlugin.roleUpLevel();
				}

			});
		} else {
			JYSLLogUtil.e("roleUpLevel no instance for userPlugin");
		}
	}

	/* Activity */
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// From here on, calls go straight to the plugin on the caller's thread, with no
		// main-thread posting.
		if (userPlugin != null) {
			userPlugin.onActivityResult(requestCode, resultCode, data);
		} else {
			JYSLLogUtil.e("onActivityResult no instance for userPlugin");
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		if (userPlugin != null) {
			userPlugin.onCreate(savedInstanceState);
		} else {
			JYSLLogUtil.e("onCreate no instance for userPlugin");
		}
	}

	public void onStart() {
		if (userPlugin != null) {
			userPlugin.onStart();
		} else {
			JYSLLogUtil.e("onStart no instance for userPlugin");
		}
	}

	public void onPause() {
		if (userPlugin != null) {
			userPlugin.onPause();
		} else {
			JYSLLogUtil.e("onPause no instance for userPlugin");
		}
	}

	public void onResume() {
		if (userPlugin != null) {
			userPlugin.onResume();
		} else {
			JYSLLogUtil.e("onResume no instance for userPlugin");
		}
	}

	public void onNewIntent(Intent newIntent) {
		if (userPlugin != null) {
			userPlugin.onNewIntent(newIntent);
		} else {
			JYSLLogUtil.e("onNewIntent no instance for userPlugin");
		}
	}

	public void onStop() {
		if (userPlugin != null) {
			userPlugin.onStop();
		} else {
			JYSLLogUtil.e("onStop no instance for userPlugin");
		}
	}

	public void onDestroy() {
		if (userPlugin != null) {
			userPlugin.onDestroy();
		} else {
			JYSLLogUtil.e("onDestroy no instance for userPlugin");
		}
	}

	public void onRestart() {
		if (userPlugin != null) {
			userPlugin.onRestart();
		} else {
			JYSLLogUtil.e("onRestart no instance for userPlugin");
		}
	}

	public boolean onBackPressed() {
		// Defaults to false, so a missing plugin reports the back press as unhandled; otherwise
		// the plugin's answer is returned.
		boolean handled = false;
		if (userPlugin != null) {
			handled = userPlugin.onBackPressed();
		} else {
			JYSLLogUtil.e("onBackPressed no instance for userPlugin");
		}
		return handled;
	}

	public void onSaveInstanceState(Bundle outState) {
		if (userPlugin != null) {
			userPlugin.onSaveInstanceState(outState);
		} else {
			JYSLLogUtil.e("onSaveInstanceState no instance for userPlugin");
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (userPlugin != null) {
			userPlugin.onConfigurationChanged(newConfig);
		} else {
			JYSLLogUtil.e("onConfigurationChanged no instance for userPlugin");
		}
	}

	/* 悬浮 */
	public void showFloat() {
		// Called directly on the caller's thread, unlike login or createRole, which go through
		// runOnMainThread.
		if (userPlugin != null) {
			userPlugin.showFloat();
		} else {
			JYSLLogUtil.e("showFloat no instance for userPlugin");
		}
	}

	public void closeFloat() {
		if (userPlugin != null) {
			userPlugin.closeFloat();
		} else {
			JYSLLogUtil.e("closeFloat no instance for userPlugin");
		}
	}
  
  public void openCustomerserviceCenter(){
    // Delegates directly, and logs an error when no plugin has been loaded.
    if (userPlugin != null) {
			userPlugin.openCustomerserviceCenter();
		} else {
			JYSLLogUtil.e("openCustomerserviceCenter no instance for userPlugin");
		}
  }
}
