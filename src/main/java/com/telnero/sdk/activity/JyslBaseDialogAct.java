package com.telnero.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import cc.belvoza.framework.util.ResourcesUtil;

import java.util.regex.Pattern;

/**
 * Base of the full-window account dialogs (login, register, phone register, forgotten password,
 * bind phone, quick account info). mContext is the context given to the constructor, usually the
 * game Activity, which the subclasses cast to Activity.
 */
public class JyslBaseDialogAct extends Dialog {

	protected Context mContext;

	/**
	 * Uses the SDK's full-window dialog theme (no title, transparent window background).
	 */
	public JyslBaseDialogAct(Context context) {
		this(context, ResourcesUtil.getStyleId(context, "jyslbasedialogact_style"));
	}

	public JyslBaseDialogAct(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	/**
	 * The delete icon is shown while the field has focus and text, and clears the field when
	 * tapped.
	 */
	protected void setEditTextWithDelete(EditText et, ImageView delete) {
		JyslBaseActivity.bindDeleteIcon(et, delete, null);
	}

	/**
	 * Toggles the password field between hidden and plain text. The eye shows the drawable named
	 * see while the text is visible and noSee while it is hidden.
	 */
	protected void setPasswordTransformat(EditText et, ImageView eye, String see, String noSee) {
		JyslBaseActivity.togglePassword(et, eye, see, noSee);
	}

	/**
	 * Mainland mobile number: 11 digits starting with 1.
	 */
	protected boolean isMobileNumCorrect(String mobileNum) {
		return !TextUtils.isEmpty(mobileNum) && Pattern.matches("^[1][\\d]{10}$", mobileNum);
	}
}
