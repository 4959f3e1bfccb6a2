package com.telnero.sdk.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain dialog base of the small SDK popups (quick-login info, login loading). Its class object is
 * also the lock that the dialog and menu singletons share.
 */
public class JyslBaseDialog extends Dialog {

	public JyslBaseDialog(Context context) {
		super(context);
	}

	public JyslBaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
