package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.example.dkmsdk_demo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import cc.belvoza.framework.util.PlatformConfig;
import stubserver.PlatformServer;

/** QQ and WeChat sign-in from the account dialogs: user.openLogin on the stand-in server, result 3. */
public class ThirdPartyLoginTest extends GameTestBase {

	/** The shipped SDK settings with some values switched (key, value, ...), set as PlatformConfig's data. */
	static void switchConfig(Context context, String... keyValues) throws Exception {
		Map<String, String> data = new LinkedHashMap<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				context.getAssets().open("jysl_sdk.cfg"), StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				int i = line.indexOf('=');
				if (!line.startsWith("#") && i > 0) {
					data.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
				}
			}
		}
		for (int i = 0; i < keyValues.length; i += 2) {
			data.put(keyValues[i], keyValues[i + 1]);
		}
		PlatformConfig.getInstance().setAllData(data);
	}

	/** Init and login with the "game" layouts (the shipped 9130 ones hide the QQ and WeChat icons): the register dialog. */
	private View registerDialog() throws Exception {
		switchConfig(game, "JYSL_NOMARKED", "game");
		press(R.id.intiBtn);
		awaitResult(1);
		press(R.id.login);
		await("the register dialog with a random name", () -> text(dialogView("et_account")).length() > 0);
		return shownDialog().getWindow().getDecorView();
	}

	@Test
	public void qqLoginThenThirdPartyAutoLogin() throws Exception {
		view(registerDialog(), "jysl_iv_qq").performClick();
		ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Tencent.REQUEST_LOGIN, signIn.requestCode);
		shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
		String userId = awaitResult(3).getString("userid");
		assertEquals(PlatformServer.TYPE_QQ, server.user("qq" + userId).userType);

		Thread.sleep(2100); // JyslSDK drops a second login within 2 s of wall-clock time
		press(R.id.login);
		await("the third-party auto-login", () -> results().stream().filter(r -> r.startsWith("3 ")).count() == 2);
		assertTrue(results().get(2), results().get(2).contains("\"userid\":\"" + userId + "\""));
	}

	@Test
	public void weChatLoginThroughTheEntryActivity() throws Exception {
		view(registerDialog(), "jysl_tv_login").performClick();
		await("the login dialog", () -> dialogView("iv_wxlogin") != null);
		dialogView("iv_wxlogin").performClick();
		idle();
		// WeChat's answer, sent through the OpenSDK's own channel to the game's WXEntryActivity.
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = "wx-auth-code";
		resp.state = "jysl_wx_login";
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = game.getPackageName();
		args.bundle = extras;
		assertTrue(MMessageActV2.send(game, args));
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		String userId = awaitResult(3).getString("userid");
		assertEquals(PlatformServer.TYPE_WECHAT, server.user("wx" + userId).userType);
	}
}
