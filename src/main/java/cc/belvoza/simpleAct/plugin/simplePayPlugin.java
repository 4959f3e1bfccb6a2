/*
 * Implements the SDK pay plugin with confirmation dialogs shown on JyslSDK's current activity. pay
 * shows the order parameters and offers three choices: continue into simpleLoginAct's pay, cancel
 * with code 11, or open paySimulatoin. paySimulatoin lets a tester send the result callback code 9
 * with an order payload, or code 11, without going through the payment page.
 */
package cc.belvoza.simpleAct.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.plugin.IPayPlugin;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.StringUtil;
import cc.belvoza.openapi.JyslSDK;
import cc.belvoza.simpleAct.simpleLoginAct;

import org.json.JSONException;
import org.json.JSONObject;

public class simplePayPlugin implements IPayPlugin {
	
	/**
	 * The context argument is not kept. Both dialogs use JyslSDK's activity instead.
	 */
	public simplePayPlugin(Activity context) {
		 
	}

	@Override
	public void pay(final JyslPayParam param) {
		AlertDialog.Builder builder = new AlertDialog.Builder(JyslSDK.getInstance().getActivity());
		builder.setTitle("请查看充值信息是否正确");
		// The dialog body is param.toString(), so what the user checks depends on JyslPayParam's
		// toString.
		builder.setMessage(param.toString());
		builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Hands the same param to simpleLoginAct's pay. The log line runs only after that
				// call returns.
				simpleLoginAct.getInstance().pay(param);
				JYSLLogUtil.d("simplePlugin:pay", param.toString());
			}
		});
		builder.setNegativeButton("取消充值", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling reports code 11 with StringUtil.toJSON of an empty string.
				// paySimulatoin sends the same payload for both failure and cancel.
				JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON(""));
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("客户端模拟充值流程", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// AlertDialog buttons dismiss the dialog on click by default, so the confirmation
				// closes and the simulation dialog replaces it.
				paySimulatoin(param);
			}
		});
		builder.create().show();
	}
	
	
	public void paySimulatoin(final JyslPayParam param) {
		AlertDialog.Builder builder = new AlertDialog.Builder(JyslSDK.getInstance().getActivity());
		builder.setTitle("请查看模拟充值信息是否正确,只限于客户端回调测试");
		builder.setMessage(param.toString());
		builder.setPositiveButton("充值成功", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				JYSLLogUtil.d("simplePlugin:pay", param.toString());
				JSONObject js = new JSONObject();
				// These keys (orderid, server_id, roleid) differ from those in
				// PayJsplugin.paySuccess (cpOrderNo, orderNo, amount). A receiver of code 9
				// therefore gets different fields depending on which path sent it.
				try {
					js.put("uid", JyslSDKConfig.sUid);
					js.put("orderid", param.getOrderID());
					js.put("server_id", param.getServerId());
					js.put("roleid", param.getRoleId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JyslSDK.getInstance().getResultCallback().onResult(9, js);
			}
		});
		builder.setNeutralButton("充值失败", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON(""));
			}
		});
		
		builder.setNegativeButton("取消充值", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Failure and cancel send the same code and payload, so the receiver cannot tell
				// them apart.
				JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON(""));
			}
		});
		builder.create().show();
	}
}
