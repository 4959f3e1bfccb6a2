package com.example.dkmsdk_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.util.AppUtil;
import cc.belvoza.framework.util.MessageService;
import cc.belvoza.simpleAct.plugin.simpleUserPlugin;
import com.telnero.sdk.activity.JyslMobileRegistertActivity;
import com.telnero.sdk.activity.JyslRegistertActivity;
import com.telnero.sdk.thirdpartylogin.qqlogin;
import com.telnero.sdk.view.floatview.GameFloatModel;
import com.telnero.sdk.view.floatview.widget.GameFloatIcon;
import com.telnero.sdk.view.loginloadingToast;
import cc.belvoza.openapi.JyslSDK;
import com.telnero.sdk.JYSLConfigManager;
import stubserver.PlatformServer;

/**
 * Runs the demo game under Robolectric against the stand-in platform server. The SDK keeps its state
 * in singletons, so after each test every static singleton of the SDK's packages (and xUtils' kept
 * Application) is dropped and the session fields are cleared: the next test starts like a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	protected static PlatformServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity game;

	@BeforeClass
	public static void startServer() throws Exception {
		server = PlatformServer.startForSdk();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		game = controller.get();
	}

	@After
	public void resetSdk() throws Exception {
		idle();
		newInstall();
		newProcess();
	}

	/** The next start of the game: the game is destroyed, the process begins anew, the application's start runs. */
	protected void restartGame() throws Exception {
		controller.pause().stop().destroy();
		newProcess();
		Application app = game.getApplication();
		JyslSDK.getInstance().attachBaseContext(app.getBaseContext(), app);
		JyslSDK.getInstance().applicationOnCreate(app, app);
		startGame();
	}

	private void newInstall() throws Exception {
		// A new device: the SDK's files (kept at a path fixed when AppUtil first loaded), its copy on the
		// SD card and the stand-in's settings go.
		deleteTree(new File(AppUtil.CONFIG_PATH));
		deleteTree(new File(Environment.getExternalStorageDirectory(), "jyslgame"));
		server.setRealNameRequired(false);
		server.setUpdate(0, "");
	}

	private void newProcess() throws Exception {
		// The process-wide values of the SDK start as the classes give them, every SDK singleton is dropped.
		Object[] values = {JYSLConfigManager.class, "sSDKInit", false, JYSLConfigManager.class, "idno_check", false,
				MessageService.class, "sRunning", false, loginloadingToast.class, "blogout", false,
				JyslRegistertActivity.class, "RegisterType", 0, JyslMobileRegistertActivity.class, "RegisterType", 1,
				qqlogin.class, "isServerSideLogin", false, GameFloatModel.class, "mFloatX", 0,
				GameFloatModel.class, "mFloatY", -1, GameFloatIcon.class, "timeValue", 2,
				simpleUserPlugin.class, "UseSdkBackPressed", true, JyslSDKConfig.class, "isCpExitGame", false};
		for (int i = 0; i < values.length; i += 3) {
			Field f = ((Class<?>) values[i]).getDeclaredField((String) values[i + 1]);
			f.setAccessible(true);
			f.set(null, values[i + 2]);
		}
		Path classes = Paths.get("target/classes");
		try (Stream<Path> files = Files.walk(classes)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				String name = classes.relativize(p).toString();
				if (!name.endsWith(".class") || !isSdk(name)) {
					continue;
				}
				Class<?> c = Class.forName(name.replace(".class", "").replace(File.separatorChar, '.'), false,
						getClass().getClassLoader());
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType().isPrimitive()) {
						continue;
					}
					f.setAccessible(true);
					Object value = f.get(null);
					// The old process's timers stop and its dialogs close.
					if (value instanceof Timer) {
						((Timer) value).cancel();
						f.set(null, new Timer());
					} else if (value instanceof TimerTask) {
						((TimerTask) value).cancel();
						f.set(null, null);
					} else if (value instanceof Dialog) {
						((Dialog) value).dismiss();
						f.set(null, null);
					} else if (isSdk(f.getType().getName().replace('.', '/'))) {
						f.set(null, null);
					}
				}
			}
		}
		// xUtils keeps the first Application it is given: drop it, so the next start hands it its own.
		Field app = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
		app.setAccessible(true);
		app.set(null, null);
		JyslSDKConfig.sUid = JyslSDKConfig.sAccount = JyslSDKConfig.sToken = JyslSDKConfig.sNewUid = "";
		JyslSDKConfig.sUserName = JyslSDKConfig.sServerId = JyslSDKConfig.sRoleName = "";
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	private static boolean isSdk(String path) {
		return path.startsWith("cc/belvoza/") || path.startsWith("cc/solvizo/") || path.startsWith("com/telnero/");
	}

	/** Presses a button of the demo game. */
	protected void press(int id) {
		game.findViewById(id).performClick();
		idle();
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (answers from the server come on other threads). */
	protected static void await(String what, BooleanSupplier condition) {
		for (int i = 0; i < 300; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The results the demo game logged, in order: "code json" each. */
	protected List<String> results() {
		List<String> out = new ArrayList<>();
		TextView log = (TextView) game.findViewById(game.getResources().getIdentifier("demo_log", "id", game.getPackageName()));
		for (String line : log.getText().toString().split("\n")) {
			if (line.startsWith("onResult ")) {
				out.add(line.substring("onResult ".length()));
			}
		}
		return out;
	}

	/** Waits for the game to receive a result with this code and answers its JSON. */
	protected JSONObject awaitResult(int code) throws Exception {
		await("result " + code, () -> find(code) != null);
		return new JSONObject(find(code).substring(String.valueOf(code).length() + 1));
	}

	private String find(int code) {
		for (String r : results()) {
			if (r.startsWith(code + " ")) {
				return r;
			}
		}
		return null;
	}

	/** The password of the user that registerNewUser registered. */
	protected String registeredPassword;

	/**
	 * A first start: init, then login opens the register dialog filled with the server's random name
	 * and password, which are registered; entering the game from the account info gives result 3.
	 * Answers the name.
	 */
	protected String registerNewUser() throws Exception {
		press(R.id.intiBtn);
		awaitResult(1);
		press(R.id.login);
		await("the register dialog with a random name", () -> text(dialogView("et_account")).length() > 0);
		String name = text(dialogView("et_account"));
		registeredPassword = text(dialogView("et_pwd"));
		dialogView("btn_register").performClick();
		await("the account info", () -> dialogView("btn_entergame") != null);
		dialogView("btn_entergame").performClick();
		awaitResult(3);
		return name;
	}

	/** A view of the dialog showing, found by its resource name, or null. */
	protected static View dialogView(String name) {
		Dialog d = shownDialog();
		return d == null ? null : view(d.getWindow().getDecorView(), name);
	}

	protected static String text(View v) {
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	/** The dialog opened last of those still showing, or null. */
	protected static Dialog shownDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** A view of a dialog or activity window found by its resource name. */
	protected static View view(View root, String name) {
		int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
		return root.findViewById(id);
	}
}
