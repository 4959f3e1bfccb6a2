package com.telnero.sdk.activity;

import android.content.Context;

import cc.belvoza.framework.util.JYSLLogUtil;

/**
 * Opens the account dialogs by number: 1 login, 2 register, 3 phone register, 5 forgotten
 * password, 6 bind phone. Only one of them is showing at a time.
 */
public class JyslDialogManager {

	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_REGISTER = 2;
	public static final int TYPE_MOBILE_REGISTER = 3;
	public static final int TYPE_FORGET_PWD = 5;
	public static final int TYPE_BIND_PHONE = 6;

	/**
	 * Hides the other account dialogs, then shows dialog type. Each dialog is its class's
	 * singleton, created with ctx on first use.
	 */
	public static void show(Context ctx, int type) {
		switch (type) {
			case TYPE_LOGIN:
				dismissAllBut(type);
				JyslLoginActivity.getInstance(ctx).show();
				break;
			case TYPE_REGISTER:
				dismissAllBut(type);
				JyslRegistertActivity.getInstance(ctx).show();
				break;
			case TYPE_MOBILE_REGISTER:
				dismissAllBut(type);
				JyslMobileRegistertActivity.getInstance(ctx).show();
				break;
			case TYPE_FORGET_PWD:
				dismissAllBut(type);
				JyslForgetpwd.getInstance(ctx).show();
				break;
			case TYPE_BIND_PHONE:
				dismissAllBut(type);
				JyslSaftbind.getInstance(ctx).show();
				break;
			default:
				JYSLLogUtil.e("JyslDialogManager: no dialog of type " + type);
				break;
		}
	}

	/**
	 * Hides every account dialog; the instances are kept.
	 */
	public static void CloseDialog() {
		dismissAllBut(0);
	}

	/**
	 * Hides and drops every account dialog, so the next show builds them anew.
	 */
	public static void onDestory() {
		dismissAllBut(0);
		JyslLoginActivity.DestoryInstance();
		JyslRegistertActivity.DestoryInstance();
		JyslMobileRegistertActivity.DestoryInstance();
		JyslForgetpwd.DestoryInstance();
		// Only drops the reference, so it is dismissed above first.
		JyslSaftbind.DestoryInstance();
	}

	private static void dismissAllBut(int type) {
		if (type != TYPE_LOGIN) {
			JyslLoginActivity.DismissInstance();
		}
		if (type != TYPE_REGISTER) {
			JyslRegistertActivity.DismissInstance();
		}
		if (type != TYPE_MOBILE_REGISTER) {
			JyslMobileRegistertActivity.DismissInstance();
		}
		if (type != TYPE_FORGET_PWD) {
			JyslForgetpwd.DismissInstance();
		}
		if (type != TYPE_BIND_PHONE) {
			JyslSaftbind.DismissInstance();
		}
	}
}
