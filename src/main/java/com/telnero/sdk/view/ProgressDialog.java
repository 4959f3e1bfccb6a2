/*
 * Builds the loading box only through createDialog, which looks up the dialog style by resource
 * name, and setMessage returns the dialog so text and show can be chained.
 */
package com.telnero.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cc.belvoza.framework.util.ResourcesUtil;

/**
 * Modal loading box (spinner and message) shown while a login or registration request runs.
 */
public class ProgressDialog extends Dialog {

	private final TextView mMessage;

	private ProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(ResourcesUtil.getLayoutId(context, "progressdialog"));
		mMessage = (TextView) findViewById(ResourcesUtil.getViewID(context, "progressdialog_message"));
		// Neither back nor an outside touch closes it, so the caller must dismiss it when the
		// request ends.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public static ProgressDialog createDialog(Context context) {
		return new ProgressDialog(context, ResourcesUtil.getStyleId(context, "progressdialog_style"));
	}

	public ProgressDialog setMessage(String message) {
		mMessage.setText(message);
		return this;
	}
}
