/*
 * Exposes payment callbacks to the JavaScript of the payment page. simplePaymentActivity registers
 * an instance under ANDROIDJSPLUG, and page script calls these methods. paySuccess and payFail
 * build a JSON payload from the shared pay parameters and login globals, show a toast on the
 * payment activity, and pass the payload to the SDK result callback. backGame and errorBackGame
 * close the payment activity through its static reference and then clear that reference.
 */
package cc.belvoza.simpleAct.plugin;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.util.ProgressBarUtil;
import cc.belvoza.openapi.JyslSDK;
import cc.belvoza.simpleAct.simpleLoginAct;
import cc.belvoza.simpleAct.simplePaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayJsplugin {
	private static final String TAG = PayJsplugin.class.getSimpleName();
	/**
	 * Page script reaches this object by this name, so it must match the name used in the page's
	 * JavaScript.
	 */
	public static final String ANDROIDJSPLUG = "androidPayJSPlug";
	@JavascriptInterface
	public void paySuccess(){
		JSONObject js = new JSONObject();
		try {
			js.put("uid", JyslSDKConfig.sUid);
			js.put("account",JyslSDKConfig.sAccount);
			// Order fields are read from simpleLoginAct's current pay parameters, so this assumes
			// a payment is in progress.
			js.put("cpOrderNo", simpleLoginAct.getPayParam().getCpBill());
			js.put("orderNo", simpleLoginAct.getPayParam().getOrderID());
			js.put("amount", String.valueOf(simpleLoginAct.getPayParam().getPrice()));
			js.put("extension", simpleLoginAct.getPayParam().getExtension());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(simplePaymentActivity.getActiviy(), "支付成功", Toast.LENGTH_SHORT).show();
	    // Reports code 9 with the order payload. A JSONException above only drops the remaining
	    // fields; the callback still fires.
	    JyslSDK.getInstance().getResultCallback().onResult(9, js);
	}
	
	@JavascriptInterface
	public void payFail(){
		JSONObject js2 = new JSONObject();
		try {
			js2.put("state",-1);
			js2.put("data", new JSONObject());
			js2.put("error_msg", "支付失败");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(simplePaymentActivity.getActiviy(), "支付失败", Toast.LENGTH_SHORT).show();
		// Reports code 11 with an envelope holding state -1 and an empty data object.
		JyslSDK.getInstance().getResultCallback().onResult(11, js2);
	}
	
	@JavascriptInterface
	public static void backGame(){
	    if(simplePaymentActivity.getActiviy()!=null){
	      simplePaymentActivity.getActiviy().finish();
	      // Clearing the reference makes a repeated call do nothing.
	      simplePaymentActivity.setActivity(null);
	    }
	}
	
	@JavascriptInterface
	public void errorBackGame(){
	    // Hides the progress bar of the SDK's main activity before closing the payment page.
	    ProgressBarUtil.hideProgressBar(JyslSDK.getInstance().getActivity());
	    if(simplePaymentActivity.getActiviy()!=null){
	      simplePaymentActivity.getActiviy().finish();
	      simplePaymentActivity.setActivity(null);
	    }
	}
}
