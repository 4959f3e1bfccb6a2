/*
 * Builds the JyslPersoncenter activity with a "type" extra after a fresh registration, then drives
 * it. It covers password change by old password and by SMS code, phone binding, the real-name
 * check, the WebView's file chooser and JS bridge, and the customer service page. Success is
 * judged by the latest toast and by the user's data on the test server, and SMS codes are read
 * back from that server. The centre field is the open activity: fill writes into it, or into the
 * shown dialog once centre is null, which lets logoutAndLogin log back in with the changed
 * password.
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.extend.JyslCustomerAct;
import cc.belvoza.openapi.JyslSDK;

import com.telnero.sdk.activity.JyslGoWebsiteActivity;
import com.telnero.sdk.activity.JyslLoginActivity;
import com.telnero.sdk.activity.JyslPersoncenter;

/** The person centre (account, logout, real name, phone, passwords, web pages) and customer service. */
public class PersonCentreTest extends SdkUserTest {

	/**
	 * Null while the login dialog is in front, which makes fill look up views in the dialog.
	 */
	private JyslPersoncenter centre;

	private void open(String type) {
		// setup runs create, start and resume, so the views exist when the method returns.
		centre = Robolectric.buildActivity(JyslPersoncenter.class,
				new Intent(game, JyslPersoncenter.class).putExtra("type", type)).setup().get();
	}

	private View pc(String name) {
		return view(centre.getWindow().getDecorView(), name);
	}

	private void fill(String name, String text) {
		((EditText) (centre == null ? dialogView(name) : pc(name))).setText(text);
	}

	private void click(String name) {
		// Idles after the click so the handler's work and any request callbacks have run before
		// the next step.
		pc(name).performClick();
		idle();
	}

	private void awaitToast(String text) {
		// Only the latest toast is compared, so an older toast with the same text does not satisfy
		// the wait.
		await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs out in the centre: result 7, then the login dialog, where the password logs in. */
	private void logoutAndLogin(String pwd) throws Exception {
		// Read before logout, because the logout result must carry this uid.
		String uid = JyslSDKConfig.sUid;
		click("jysl_personcenter_logout");
		assertTrue(centre.isFinishing());
		assertEquals(uid, awaitResult(7).getString("uid"));
		assertFalse(JyslSDK.getInstance().isLogin());
		await("login dialog", () -> shownDialog() instanceof JyslLoginActivity);
		press(R.id.pay); // logged out: the login dialog again, no order
		assertTrue(shownDialog() instanceof JyslLoginActivity);
		// From here on fill targets the login dialog's fields.
		centre = null;
		fill("et_username", account);
		fill("et_pwd", pwd);
		dialogView("btn_login").performClick();
		// count(3) == 2 means a second login result, the first having come with the registration.
		await("second login", () -> count(3) == 2);
		// The pay press while logged out created no order.
		assertTrue(server.orders().isEmpty());
	}

	@Test
	public void accountNameLogoutAndOldPasswordChange() throws Exception {
		register();
		open("usercenter");
		assertEquals("账户：" + account, text(pc("jysl_personcenter_username")));
		click("jyslnew_pwdedit");
		fill("ed_oldpwd", password);
		fill("ed_newpwd", "newpass1");
		fill("ed_surepwd", "newpass1");
		// Old password plus the new one twice; the toast confirms, and logging in with "newpass1"
		// proves the server took it.
		click("pwdOldbtn_sure");
		awaitToast("修改密码成功！");
		logoutAndLogin("newpass1");
	}

	@Test
	public void bindPhoneThenSmsPasswordChange() throws Exception {
		register();
		open("usercenter");
		String phone = "13800000001";
		click("jyslnew_bindphone");
		fill("et_phonenum", phone);
		click("jysl_get_veticode");
		// The server records the code it sent for the phone under the purpose "bind"; the test
		// types that code back.
		await("bind code", () -> server.smsCode(phone, "bind") != null);
		fill("jysl_edt_veficode", server.smsCode(phone, "bind"));
		click("btn_bind");
		awaitToast("手机绑定成功！");
		// Binding is checked on the server's user record, not only by the toast.
		assertEquals(phone, server.user(account).phone);

		click("jyslnew_pwdedit");
		// Inside the password page, this switches to changing the password by SMS code, which uses
		// its own purpose "editpwd".
		click("jysl_personcenter_pwdphone");
		fill("et_mobile_phone", phone);
		click("jysl_get_veticode");
		await("editpwd code", () -> server.smsCode(phone, "editpwd") != null);
		fill("jysl_edt_veficode_phone", server.smsCode(phone, "editpwd"));
		fill("et_pwd_phone", "smspass1");
		click("btn_sure");
		awaitToast("修改密码成功！");
		logoutAndLogin("smspass1");
	}

	@Test
	public void realNameCheckThenAlreadyVerified() throws Exception {
		register();
		open("usercenter");
		click("jysl_personcenter_authuser");
		fill("ed_name", "张三");
		fill("ed_idcard", "110101199001011234");
		click("btn_sure");
		awaitToast("验证成功！");
		// The server stores the id number sent by the real-name form.
		assertEquals("110101199001011234", server.user(account).idno);
		click("jyslnew_title_bar_button_left");
		// After returning with the title-bar back button, a second tap only shows the toast from
		// resource jysl_authentication_alread instead of the form.
		click("jysl_personcenter_authuser");
		assertEquals(centre.getString(centre.getResources().getIdentifier("jysl_authentication_alread", "string", centre.getPackageName())), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pageUploadGetsThePhotoTakenOrTheFileChosen() throws Exception {
		register();
		open("kefu");
		WebView web = (WebView) pc("openwebview");
		JyslPersoncenter.MyWebChromeClient chrome = (JyslPersoncenter.MyWebChromeClient) shadowOf(web).getWebChromeClient();
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "Camera";
		// Registering a camera makes the chooser offer an image-capture intent in
		// EXTRA_INITIAL_INTENTS.
		shadowOf(centre.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		// Array holders let the lambdas store the callback's value.
		Uri[][] photo = new Uri[1][];
		chrome.onShowFileChooser(web, v -> photo[0] = v, null);
		ShadowActivity.IntentForResult chooser = shadowOf(centre).getNextStartedActivityForResult();
		// the camera writes its output uri and answers with an intent without data
		Intent shot = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent.class)[0];
		// The camera writes to the EXTRA_OUTPUT uri and returns an empty intent, so the callback
		// can only have received that uri. Reading "jpeg" back through photo[0][0] proves it.
		centre.getContentResolver().openOutputStream(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class)).write("jpeg".getBytes());
		shadowOf(centre).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
		assertEquals("jpeg", new String(centre.getContentResolver().openInputStream(photo[0][0]).readAllBytes()));

		Uri[] file = new Uri[1];
		// The cast picks the single-Uri overload. There the chosen file comes from the result
		// intent's data.
		chrome.openFileChooser((ValueCallback<Uri>) v -> file[0] = v, "image/*"); // older systems' hook
		chooser = shadowOf(centre).getNextStartedActivityForResult();
		shadowOf(centre).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		assertEquals("content://media/1", file[0].toString());
	}

	@Test
	public void webPagesAndCustomerService() throws Exception {
		register();
		open("kefu");
		WebView web = (WebView) pc("openwebview");
		// The "kefu" type loads a page whose URL carries page=kefu.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("page=kefu&"));
		JyslPersoncenter.webplugin js = (JyslPersoncenter.webplugin) shadowOf(web).getJavascriptInterface("webplugin");
		// The JS bridge "webplugin" opens the given link in JyslGoWebsiteActivity through the url
		// extra; closeweb finishes the centre.
		js.openkefuonline("http://127.0.0.1/k");
		idle();
		Intent page = shadowOf(centre).getNextStartedActivity();
		assertEquals(JyslGoWebsiteActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1/k", page.getStringExtra("url"));
		js.closeweb();
		assertTrue(centre.isFinishing());

		// Customer service starts JyslCustomerAct from the game, and that intent is then built
		// into the activity.
		JyslSDK.getInstance().openCustomerserviceCenter();
		Intent service = shadowOf(game).getNextStartedActivity();
		assertEquals(JyslCustomerAct.class.getName(), service.getComponent().getClassName());
		web = (WebView) view(Robolectric.buildActivity(JyslCustomerAct.class, service).setup().get()
				.getWindow().getDecorView(), "full_web_webview");
		String url = shadowOf(web).getLastLoadedUrl();
		// The trailing & keeps a longer user id from matching as a prefix.
		assertTrue(url, url.contains("page=kefuonline") && url.contains("user_id=" + JyslSDKConfig.sUid + "&"));
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals("the stand-in checks the user's sdk_token", 200, c.getResponseCode());
		c.disconnect();
	}
}
