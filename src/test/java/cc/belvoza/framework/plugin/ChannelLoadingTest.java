/*
 * Runs the demo game and checks that the login and pay channels follow the class names in LOGINJAR
 * and PAYJAR: the shipped settings bring up JYSL account dialogs, while SimpleChannelGame's
 * rewritten names bring up the simple login dialog and payment Activity.
 */
package cc.belvoza.framework.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.openapi.JyslApplication;
import cc.belvoza.simpleAct.simplePaymentActivity;
import com.example.dkmsdk_demo.GameTestBase;
import com.example.dkmsdk_demo.R;
import com.telnero.sdk.activity.JyslDialogManager;

/** JyslUser and JyslPay load the channel that LOGINJAR and PAYJAR name; the game's calls reach it. */
public class ChannelLoadingTest extends GameTestBase {

	/** The shipped settings with LOGINJAR/PAYJAR naming the simple channel. */
	public static class SimpleChannelGame extends JyslApplication {
		@Override
		protected void attachBaseContext(Context base) {
			// The shipped config is loaded, then read again as Properties so every shipped key
			// stays and only the two channel names change; setAllData installs the result before
			// super.attachBaseContext runs.
			JyslSDKConfig.getInstance().loadConfig(base);
			Properties shipped = new Properties();
			try (Reader in = new InputStreamReader(base.getAssets().open("jysl_sdk.cfg"), StandardCharsets.UTF_8)) {
				shipped.load(in);
			} catch (Exception e) {
				// An unreadable config fails the test at once.
				throw new AssertionError(e);
			}
			Map<String, String> settings = new HashMap<>((Map) shipped);
			settings.put("LOGINJAR", "cc.belvoza.simpleAct.plugin.simpleUserPlugin");
			settings.put("PAYJAR", "cc.belvoza.simpleAct.plugin.simplePayPlugin");
			PlatformConfig.getInstance().setAllData(settings);
			super.attachBaseContext(base);
		}
	}

	@Test
	public void theShippedSettingsLoadTheJyslChannel() throws Exception {
		press(R.id.intiBtn);
		awaitResult(1);
		press(R.id.pay); // not logged in: the JYSL channel asks for a login first
		await("JYSL dialog on pay", () -> isJyslDialog(shownDialog()));
		// The dialog that pay opened is closed so the next wait sees the one login opens.
		JyslDialogManager.CloseDialog();
		press(R.id.login);
		await("JYSL dialog on login", () -> isJyslDialog(shownDialog()));
	}

	@Test
	@Config(application = SimpleChannelGame.class)
	public void settingsNamingTheSimpleChannelLoadIt() throws Exception {
		press(R.id.intiBtn);
		awaitResult(1);
		press(R.id.login);
		View login = shownDialog().getWindow().getDecorView();
		((EditText) view(login, "belvoza_simple_user")).setText("simpleplayer");
		((EditText) view(login, "belvoza_simple_password")).setText("pw");
		view(login, "belvoza_simple_login").performClick();
		// The result awaited here should carry as uid the name typed into the simple login dialog.
		assertEquals("simpleplayer", awaitResult(3).getString("uid"));

		// Pay shows an AlertDialog; its positive button leads to simplePaymentActivity, which the
		// shadow reports as the next started Activity.
		press(R.id.pay);
		((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(simplePaymentActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Matching the package prefix lets any com.telnero.sdk dialog count, whichever one came up
	 * first.
	 */
	private static boolean isJyslDialog(Dialog d) {
		// an account dialog, or the loading dialog of an auto-login
		return d != null && d.getClass().getName().startsWith("com.telnero.sdk.");
	}
}
