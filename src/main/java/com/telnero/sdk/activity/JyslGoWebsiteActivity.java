package com.telnero.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.ResourcesUtil;

/**
 * Full-screen web page (customer service, gift, game site) for the "url" extra. Links open in the
 * same page; back goes back through the page history, then closes.
 */
public class JyslGoWebsiteActivity extends Activity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourcesUtil.getLayoutId(this, "jyslweb_fullscreen"));

		mWebView = (WebView) findViewById(ResourcesUtil.getViewID(this, "full_web_webview"));
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		String url = getPageUrl();
		JYSLLogUtil.d(getClass().getSimpleName() + " url = " + url);
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	/**
	 * The page to open: the "url" extra.
	 */
	protected String getPageUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		mWebView.destroy();
		super.onDestroy();
	}
}
