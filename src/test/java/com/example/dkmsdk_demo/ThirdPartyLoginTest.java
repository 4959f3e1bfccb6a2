package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cc.belvoza.framework.util.UserDateCacheUtil;
import com.example.dkmsdk_demo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import stubserver.PlatformServer;

/** QQ and WeChat sign-in from the account dialogs: user.openLogin on the stand-in server, result 3. */
public class ThirdPartyLoginTest extends GameTestBase {

	/** Init and login with the shipped settings: the register dialog, with the QQ and the WeChat icon. */
	private View registerDialog() throws Exception {
		press(R.id.intiBtn);
		awaitResult(1);
		press(R.id.login);
		await("the register dialog with a random name", () -> text(dialogView("et_account")).length() > 0);
		assertVisible("jysl_iv_qq", "jysl_iv_wx");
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
		assertEquals(String.valueOf(PlatformServer.TYPE_QQ), UserDateCacheUtil.getLoginType(game));

		Thread.sleep(2100); // JyslSDK drops a second login within 2 s of wall-clock time
		press(R.id.login);
		await("the third-party auto-login", () -> results().stream().filter(r -> r.startsWith("3 ")).count() == 2);
		assertTrue(results().get(2), results().get(2).contains("\"userid\":\"" + userId + "\""));

		// after logout, QQ signs in again though its session from the first sign-in is still valid
		press(R.id.logout);
		awaitResult(7);
		Thread.sleep(2100);
		press(R.id.login);
		await("the login dialog", () -> dialogView("iv_qqlogin") != null);
		dialogView("iv_qqlogin").performClick();
		signIn = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Tencent.REQUEST_LOGIN, signIn.requestCode);
		shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
		await("the third QQ login", () -> results().stream().filter(r -> r.startsWith("3 ")).count() == 3);
	}

	@Test
	public void weChatLoginThroughTheEntryActivity() throws Exception {
		view(registerDialog(), "jysl_tv_login").performClick();
		await("the login dialog", () -> dialogView("iv_wxlogin") != null);
		assertVisible("iv_qqlogin", "iv_wxlogin");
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

	private static void assertVisible(String... names) {
		for (String name : names) {
			assertEquals(name, View.VISIBLE, dialogView(name).getVisibility());
		}
	}
}
