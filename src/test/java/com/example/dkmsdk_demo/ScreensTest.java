/*
 * Opens every SDK screen (dialogs, activities, toasts, float menus and the channel dialog) for
 * each JYSL_NOMARKED value combined with two QQ/orientation pairs. A throw in any screen fails the
 * test with the variant named. setConfig reloads assets/jysl_sdk.cfg, overrides the given keys and
 * hands the map to PlatformConfig, while setQualifiers switches the resource orientation to match.
 * openOnce then opens the screens that read no setting, ending with the update download's
 * notification.
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.extend.JyslCustomerAct;
import cc.belvoza.framework.recharge.*;
import cc.belvoza.framework.update.updateActivity;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.simpleAct.simpleLoginAct;
import cc.belvoza.simpleAct.simplePaymentActivity;
import com.telnero.sdk.activity.*;
import com.telnero.sdk.view.floatview.widget.MenuLeft;
import com.telnero.sdk.view.floatview.widget.MenuRight;
import com.telnero.sdk.view.loginloadingToast;
import com.telnero.sdk.view.quickloginInfo;
import com.telnero.sdk.view.welcomeToast;

/** Every screen opens (it throws where a resource it looks up is missing) in each variant of the settings. */
public class ScreensTest extends GameTestBase {

	@Test
	public void everyScreenOpensInEveryVariant() throws Exception {
		// Init must finish (result 1) before any screen opens.
		press(R.id.intiBtn);
		awaitResult(1);
		// 5 values times 2 pairs give 10 variants.
		for (String marked : new String[] {"", "0", "true", "9130", "game"}) {
			// no screen reads both JYSL_QQID and orientation: two pairs cover every layout
			for (String qq : new String[] {"1101234567", ""}) {
				// An empty QQ id goes with portrait ("1"); the set id goes with landscape ("0").
				boolean port = qq.isEmpty();
				setConfig(game, "JYSL_NOMARKED", marked, "JYSL_QQID", qq, "orientation", port ? "1" : "0");
				RuntimeEnvironment.setQualifiers(port ? "+port" : "+land");
				try {
					openAll(marked, port);
				} catch (Throwable e) {
					// Wrapping keeps the cause while naming the variant, which the stack trace
					// alone would not show.
					throw new AssertionError("variant \"" + marked + "\" \"" + qq + "\"", e);
				}
			}
		}
		openOnce();
	}

	private void openAll(String marked, boolean port) throws Exception {
		// Indexed directly by dialog type; slots 0 and 4 are null because only types 1, 2, 3, 5
		// and 6 are shown.
		Class<?>[] dialogs = {null, JyslLoginActivity.class, JyslRegistertActivity.class,
				JyslMobileRegistertActivity.class, null, JyslForgetpwd.class, JyslSaftbind.class};
		for (int type : new int[] {1, 2, 3, 5, 6}) {
			JyslDialogManager.show(game, type);
			idle();
			assertEquals(dialogs[type], shownDialog().getClass());
		}
		JyslDialogManager.onDestory();

		Window centre = open(JyslPersoncenter.class, "usercenter");
		// Each sub-page is opened and left again with the title-bar back button, so the next one
		// opens from the main page.
		for (String page : new String[] {"jysl_personcenter_authuser", "jyslnew_bindphone", "jyslnew_pwdedit"}) {
			find(centre, page).performClick();
			find(centre, "jyslnew_title_bar_button_left").performClick();
		}
		open(JyslPersoncenter.class, "kefu");
		open(JyslUserAuth.class, null);

		welcomeToast.Show(game, "jy123");
		loginloadingToast.Show(game, "jy123", null);
		// its countdown ends before the next variant's screens open over it
		Dialog loading = shownDialog();
		await("the loading toast to close", () -> !loading.isShowing());
		View decor = game.getWindow().getDecorView();
		// Each float menu gets a new ImageView and is shown at the top of the game's window.
		new MenuLeft(game, null, new ImageView(game), null).showAtLocation(decor, Gravity.TOP, 0, 0);
		new MenuRight(game, null, new ImageView(game), null).showAtLocation(decor, Gravity.TOP, 0, 0);

		// The channel dialog reads the server's channel list and the pay parameters, so both are
		// set before it is built.
		JyslPayChannelList.setServerPayList(new ArrayList<>(Arrays.asList("alipay", "wxpay")));
		JyslRechargeSelectActivity.setJyslPayParam(new JyslPayParam());
		Dialog pay = showing(new JyslRechargeSelectActivity(game));
		// The channel list shows in portrait only; landscape uses the strip.
		assertEquals(port ? View.VISIBLE : View.GONE, find(pay.getWindow(), "solvizo_id_channel_list").getVisibility());
	}

	/** The screens that read no setting. */
	private void openOnce() throws Exception {
		showing(new JyslQuickAccountInfoPage(game, "jy123", "pwd123"));
		quickloginInfo.Show(game, "jy123", "pwd123", null);
		find(shownDialog().getWindow(), "btn_entergame").performClick(); // ends its countdown
		showing(new SolvizoAlertDailog(game));

		simpleLoginAct.getInstance().Login(game);
		simpleLoginAct.getInstance().pay(new JyslPayParam());
		Intent payPage = shadowOf(game).getNextStartedActivity();
		// A resolved intent shows that the pay activity is declared in the manifest.
		assertNotNull(game.getPackageManager().resolveActivity(payPage, 0));
		Robolectric.buildActivity(simplePaymentActivity.class, payPage).setup();
		open(JyslGoWebsiteActivity.class, null);
		open(JyslCustomerAct.class, null);

		// The positive button starts the download, whose notification's RemoteViews are inflated
		// into a FrameLayout to find the progress bar.
		updateActivity.CheckUpdate(1, server.baseUrl() + "/game/?ct=goUrl&page=update");
		shownDialog().findViewById(android.R.id.button1).performClick();
		idle();
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		View item = shadowOf(nm).getAllNotifications().get(0).contentView.apply(game, new FrameLayout(game));
		assertNotNull(view(item, "solvizo_notificationProgress"));
	}

	/** The settings of assets/jysl_sdk.cfg with these keys and values changed. */
	static void setConfig(Context context, String... keysAndValues) throws Exception {
		// The file is read as UTF-8. Given pairs then overwrite its keys, so an odd number of
		// arguments throws at the last index.
		Properties cfg = new Properties();
		cfg.load(new InputStreamReader(context.getAssets().open("jysl_sdk.cfg"), StandardCharsets.UTF_8));
		Map<String, String> data = new HashMap<>();
		cfg.forEach((k, v) -> data.put((String) k, (String) v));
		for (int i = 0; i < keysAndValues.length; i += 2) {
			data.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		PlatformConfig.getInstance().setAllData(data);
	}

	private Window open(Class<? extends Activity> screen, String type) {
		Intent intent = new Intent(game, screen);
		if (type != null) {
			intent.putExtra("type", type);
		}
		// Fails the test when the activity is not declared in the manifest, before building it.
		assertNotNull(game.getPackageManager().resolveActivity(intent, 0));
		return Robolectric.buildActivity(screen, intent).setup().get().getWindow();
	}

	private static View find(Window window, String name) {
		return view(window.getDecorView(), name);
	}

	private static Dialog showing(Dialog dialog) {
		dialog.show();
		idle();
		// Returns the dialog so callers can look up its views after showing it.
		assertTrue(dialog.isShowing());
		return dialog;
	}
}
