/*
 * Hosts the web payment page in a WebView. onCreate reads the page address from the "payurl"
 * intent extra, registers PayJsplugin for page script, and copies order data from simpleLoginAct's
 * pay parameters. A progress bar shows until the page finishes loading. The activity stores itself
 * in a static field so the JS bridge can finish it. Results go to simpleLoginAct's callback: a
 * UnionPay success from onActivityResult, or code -1 when the user confirms leaving through back.
 */
package cc.belvoza.simpleAct;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.ProgressBarUtil;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.simpleAct.plugin.PayJsplugin;
import cc.belvoza.simpleAct.plugin.simpleCallBack;
import cc.belvoza.simpleAct.plugin.simplePayInfo;
import cc.belvoza.simpleAct.plugin.simplePayManager;
import cc.belvoza.simpleAct.plugin.simplePayResult;

public class simplePaymentActivity extends Activity{
	private static final String TAG = "CxPaymentActivity";
	 
	//////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 登录的域名地址
	 */
	public static final String LOGIN_HOST = "http://sdk.sdkhost.example/?m=Auth_RelayLogin";
	/**
	 * 注册的域名地址
	 */
	public static final String REGISTER_HOST = "http://sdk.sdkhost.example/?m=Auth_Register";
	
	public static final String PAY_HOST = "http://pay.sdkhost.example/";
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	private static final String TYPE_ALIPAY = "alipaysdk";
	private static final String TYPE_UP = "unionpay";
	
	/**
	 * 支付宝SDK支付
	 */
	private static final String PAYTYPE_ALIPAY_SDK = "alipaysdk ";
	
	/**
	 * 支付宝网页支付
	 */
	private static final String PAYTYPE_ALIPAY_WEB = "alipaywap";
	
	/**
	 * 电信卡支付
	 */
	private static final String PAYTYPE_TELECARDPAY = "telecardpay";
	
	private static final String PAYTYPE_TAMECARDPAY = "tamecardpay";
	
	/**
	 * 财付通支付
	 */
	private static final String PAYTYPE_TENPAY = "tenpay";
	
	/**
	 * 银联支付
	 */
	private static final String PAYTYPE_UNION = "unionpay";
	
	public static final String MONEY = "money";
	public static final String SERVER_ID = "serverId";
	public static final String EXTRA = "extra";
	public static final String NOTIFY_URL = "notify_url";
	public static final String GOODSNAME = "goodsName";
	public static final String ORDER_ID = "order_id";
	public static final String GID = "gid";
	public static final String PLAY_NAME = "playName";
	
	/**
	 * Order fields are copied in onCreate so onActivityResult can fill simplePayInfo.
	 */
	private String cpBillNo;
	private String platformBillNo;
	private float price;
	private String uid;
	private String account;
	 
	
	
	/**
	 * Read once when the instance is constructed, before onCreate. A callback set on
	 * simpleLoginAct after that point is not seen here.
	 */
	private simpleCallBack<simplePayResult> callBack = simpleLoginAct.getCallBack();
	/**
	 * Sent with code -1 when the user leaves. It becomes the failure text after a "fail" result
	 * arrives.
	 */
	private String payMsg = "取消支付";
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before the page loads, because PayJsplugin finishes the page through this
		// static field.
		context = this;
		// The layout and view ids are resolved by name at run time through ResourcesUtil.
		setContentView(ResourcesUtil.getLayoutId(this, "belvoza_pay_website"));
		this.mWebView = (WebView) findViewById(ResourcesUtil.getViewID(this, "belvoza_pay_webview"));
		this.mWebView.getSettings().setJavaScriptEnabled(true);
		this.mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
		this.mWebView.setWebViewClient(new MyWebViewClient());
		// The bridge is added before loadUrl so the first page can already call it.
		this.mWebView.addJavascriptInterface(new PayJsplugin(), PayJsplugin.ANDROIDJSPLUG);
		this.mWebView.setWebChromeClient(new WebChromeClient());
		// If the intent lacks "payurl", url is null.
		String url = creatPaymentUrl();
		// Assumes simpleLoginAct holds pay parameters. A null param throws at the next line.
		JyslPayParam param = simpleLoginAct.getPayParam();
		cpBillNo = param.getCpBill();
		platformBillNo = param.getOrderID();
		price = param.getPrice();
		showLoadingDialog();
		this.mWebView.loadUrl(url);
		replaceResource();
	}
	
	
	private void replaceResource() {
	}


	/**
	 * 支付页面地址由调用方通过 "payurl" 传入
	 */
	private String creatPaymentUrl() {
		// Any exception is printed and swallowed, and null is returned.
		String url = null;
		try{
		Intent intent = this.getIntent();
		url = intent.getStringExtra("payurl");
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return url;
	}

	private WebView mWebView;
	/**
	 * Static so PayJsplugin can reach the current payment page. It is cleared by the bridge's back
	 * methods, not by onDestroy.
	 */
	private static Activity context;
	private boolean isWxpay = false;
	 
	
	public static Activity getActiviy(){
		return context;
	}
	 
	 
	public static void setActivity(Activity act){
		context = act;
	}
	

	private void showLoadingDialog() {
		ProgressBarUtil.showProgressBar(this);
	}
	
	private void closeLoadingDialog() {
		ProgressBarUtil.hideProgressBar(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JYSLLogUtil.d("JyslPaymentActivity onResume");
		JYSLLogUtil.d("isWxpay : " + isWxpay);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without data, nothing is reported and the page stays open.
		if (data == null) {
			return;
		}
		String payResult = data.getStringExtra("pay_result");
		// Matched case-insensitively. For example, "SUCCESS" reports code 0 with money=price,
		// orderId=cpBillNo and platformOrderId=platformBillNo, then closes the page.
		if ("success".equalsIgnoreCase(payResult)) {
			simplePayInfo info = new simplePayInfo();
			info.setType(simplePayManager.PayType.UnionPay);
			info.setMoney(price);
			info.setOrderId(cpBillNo);
			info.setPlatformOrderId(platformBillNo);
			callBack.onCallback(new simplePayResult(0, "支付成功", info));
			this.finish();
			
		} else if ("fail".equalsIgnoreCase(payResult)) {
			// Failure only changes the message. The user still has to leave through back for it to
			// be sent with code -1.
			payMsg = "支付失败";
		} else if ("cancel".equalsIgnoreCase(payResult)) {

		}
	}
	
	
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("您要退出支付么");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only a positive button exists. Dismissing the dialog any other way keeps the
				// page open and reports nothing.
				callBack.onCallback(new simplePayResult(-1, payMsg, null));
				simplePaymentActivity.this.finish();
			}
		});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same confirmation, so both exit routes report the same
		// way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		JYSLLogUtil.d("JyslPaymentActivity onStop");
		JYSLLogUtil.d("isWxpay : " + isWxpay);
		if (isWxpay) {
			closeLoadingDialog();
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the progress bar in case the page is destroyed before onPageFinished runs.
		closeLoadingDialog();
	}
	
    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	JYSLLogUtil.d("shouldOverrideUrlLoading : " + url);
        	// Returning false lets the WebView keep loading the notice URL while the activity
        	// finishes. No result is sent to the callback on this path.
        	if (url.contains("pay/YeePay/notice")) {
        		closeLoadingDialog();
        		simplePaymentActivity.this.finish();
        		return false;
        	} else if (url.contains("pay/aliPay/showOrder.html?oid")) {
        		closeLoadingDialog();
        		simplePaymentActivity.this.finish();
        		return false;
        	} else {
        		// Every other navigation shows the progress bar again, and onPageFinished hides
        		// it.
        		showLoadingDialog();
        		return super.shouldOverrideUrlLoading(view, url);
        	}
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
        	closeLoadingDialog();
        }
        
		@Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
		}
    }
    
	/**
	 * Logs each JavaScript alert, confirm and prompt message, then leaves handling to the default
	 * client.
	 */
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			JYSLLogUtil.d("onJsAlert message = " + message);
			return super.onJsAlert(view, url, message, result);
		}
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			JYSLLogUtil.d("onJsConfirm message = " + message);
			return super.onJsConfirm(view, url, message, result);
		}
		
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			JYSLLogUtil.d("onJsPrompt message = " + message);
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}
    
 
}
