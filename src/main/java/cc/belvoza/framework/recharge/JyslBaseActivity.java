package cc.belvoza.framework.recharge;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Base of the recharge dialogs. Despite its name it is a Dialog: show() leads to the subclass's
 * onCreate(Bundle), where the subclass sets its layout.
 */
public class JyslBaseActivity extends Dialog {
	/**
	 * The context given to the constructor (the game Activity).
	 */
	protected Context mContext;

	public JyslBaseActivity(Context context, int theme) {
		super(context, theme);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public JyslBaseActivity(Context context) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
