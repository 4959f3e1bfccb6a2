package com.telnero.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.belvoza.framework.util.ResourcesUtil;

/**
 * Small tip box: setMessage shows the tip; the button or a touch outside closes it.
 */
public class JyslTipDailog extends Dialog {

	private final TextView mMessage;

	public JyslTipDailog(Context context) {
		super(context, ResourcesUtil.getStyleId(context, "jyslbasedialogact_style"));
		setContentView(ResourcesUtil.getLayoutId(context, "jysltipdailog"));
		mMessage = (TextView) findViewById(ResourcesUtil.getViewID(context, "jysltipdailog_message"));
		findViewById(ResourcesUtil.getViewID(context, "jysltipdailog_ok")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Sets the tip and shows the box.
	 */
	public void setMessage(String message) {
		mMessage.setText(message);
		if (!isShowing()) {
			show();
		}
	}
}
