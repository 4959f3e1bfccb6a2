package cc.belvoza.framework.recharge.wap;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.ResourcesUtil;

/**
 * Web payment page of the channel selection dialog: a full-screen Dialog whose WebView loads the
 * URL given by setWebUrl. The close button dismisses it; the pay result is not read here (the
 * order is checked when the game resumes).
 */
public class wapPaymentActivity extends Dialog {
	private Context mContext;
	private WebView mWebView;
	private ImageView mClose;
	private String mWebUrl;

	public wapPaymentActivity(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Must be called before show(); the page is loaded when the dialog is created.
	 */
	public void setWebUrl(String url) {
		mWebUrl = url;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayoutId(mContext, "belvoza_pay_website"));
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mWebView = (WebView) findViewById(ResourcesUtil.getViewID(mContext, "belvoza_pay_webview"));
		mClose = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "belvoza_pay_iv_question"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// http(s) links open inside this WebView; any other link (a wallet app's, alipays:// or
		// weixin://) is handed to the system, as JyslPersoncenter's web pages do.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				JYSLLogUtil.d("wapPayment url : " + url);
				if (url.startsWith("http:") || url.startsWith("https:")) {
					return false;
				}
				try {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					JYSLLogUtil.d("Error opening external app " + url + ": " + e.toString());
				}
				return true;
			}
		});
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		JYSLLogUtil.d("wapPayment load : " + mWebUrl);
		mWebView.loadUrl(mWebUrl);
	}
}
