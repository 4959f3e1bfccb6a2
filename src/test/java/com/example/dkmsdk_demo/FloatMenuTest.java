/*
 * Tests the float menu's items. item taps the icon, finds which side's menu opened and clicks the
 * item whose id ends in "_left" or "_right" to match. It checks that the menu closed and the icon
 * is still visible, then answers the intent of the page started. The account centre and customer
 * service both open JyslPersoncenter with a type extra. The gift and official-site items open
 * JyslGoWebsiteActivity with a URL that starts with a base from jyslHttp followed by "&".
 */
package com.example.dkmsdk_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.util.jyslHttp;

import com.telnero.sdk.activity.JyslGoWebsiteActivity;
import com.telnero.sdk.activity.JyslPersoncenter;
import com.telnero.sdk.view.floatview.widget.MenuLeft;
import com.telnero.sdk.view.floatview.widget.MenuRight;

/** The float menu's items: account centre, customer service, gift and the official site. */
public class FloatMenuTest extends SdkUserTest {

	/** Taps the icon and clicks the item of the menu that opened; answers the page it started. */
	private Intent item(String name) {
		tap(floatWindow());
		// MenuLeft may not exist yet, so it is checked for null before asking whether it shows.
		boolean left = MenuLeft.getInstance(null) != null && MenuLeft.getInstance(null).isShowing();
		PopupWindow menu = left ? MenuLeft.getInstance(null) : MenuRight.getInstance(null);
		assertTrue("menu open", menu.isShowing());
		view(menu.getContentView(), "jysl_rbtn_float_" + name + (left ? "_left" : "_right")).performClick();
		idle();
		assertFalse("an item closes the menu", menu.isShowing());
		assertEquals(View.VISIBLE, floatWindow().getChildAt(0).getVisibility());
		// getNextStartedActivity consumes the intent, so each item call gets the page that its own
		// click started.
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void itemsOpenTheirPages() throws Exception {
		register();
		Intent centre = item("homepage");
		assertEquals(JyslPersoncenter.class.getName(), centre.getComponent().getClassName());
		assertEquals("usercenter", centre.getStringExtra("type"));

		Intent kefu = item("kefu");
		assertEquals(JyslPersoncenter.class.getName(), kefu.getComponent().getClassName());
		assertEquals("kefu", kefu.getStringExtra("type"));

		Intent gift = item("gift");
		assertEquals(JyslGoWebsiteActivity.class.getName(), gift.getComponent().getClassName());
		String url = gift.getStringExtra("url");
		assertTrue(url, url.startsWith(jyslHttp.SDK_GOURL + "&") && url.contains("page=gift")
				&& url.contains("user_id=" + JyslSDKConfig.sUid));
		// Builds the web page from the gift intent to check that its WebView loads exactly that
		// URL.
		WebView web = (WebView) view(Robolectric.buildActivity(JyslGoWebsiteActivity.class, gift).setup().get()
				.getWindow().getDecorView(), "full_web_webview");
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		Intent site = item("ow");
		assertEquals(JyslGoWebsiteActivity.class.getName(), site.getComponent().getClassName());
		assertTrue(site.getStringExtra("url").startsWith(jyslHttp.SDK_GAMEURL + "&"));
	}
}
