package com.telnero.sdk.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.belvoza.framework.util.ResourcesUtil;

import com.telnero.sdk.JYSLResultCode;
import com.telnero.sdk.listener.JyslCallBack;
import com.telnero.sdk.result.JyslBaseResult;

/**
 * Activity base of the person centre and the real-name check, with the same edit-field helpers
 * as the account dialogs.
 */
public class JyslBaseActivity extends Activity {

	/**
	 * The delete icon is shown while the field has focus and text, and clears the field when
	 * tapped.
	 */
	protected void setEditTextWithDelete(EditText et, ImageView delete) {
		setEditTextWithDelete(et, delete, null);
	}

	/**
	 * As above; the callback is told (code 0, empty message) when the icon has cleared the field.
	 */
	protected void setEditTextWithDelete(EditText et, ImageView delete, JyslCallBack<JyslBaseResult> callBack) {
		bindDeleteIcon(et, delete, callBack);
	}

	/**
	 * The delete icon shows while the field has focus and text and clears the field when tapped;
	 * the account dialogs share it.
	 */
	static void bindDeleteIcon(final EditText et, final ImageView delete, final JyslCallBack<JyslBaseResult> callBack) {
		delete.setVisibility(et.hasFocus() && et.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
		afterTextChanged(et, new Runnable() {
			@Override
			public void run() {
				delete.setVisibility(et.hasFocus() && et.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				delete.setVisibility(hasFocus && et.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et.setText("");
				delete.setVisibility(View.INVISIBLE);
				if (callBack != null) {
					callBack.onCallback(new JyslBaseResult(JYSLResultCode.SUCCESS, ""));
				}
			}
		});
	}

	/**
	 * Form fields that share one error tip: editing any of them hides the tip again.
	 */
	protected void setEditTextWithDelete(EditText et, final TextView errorTip) {
		afterTextChanged(et, new Runnable() {
			@Override
			public void run() {
				errorTip.setVisibility(View.INVISIBLE);
			}
		});
	}

	private static void afterTextChanged(EditText et, final Runnable action) {
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				action.run();
			}
		});
	}

	/**
	 * Toggles the password field between hidden and plain text. The eye shows the drawable named
	 * see while the text is visible and noSee while it is hidden.
	 */
	protected void setPasswordTransformat(EditText et, ImageView eye, String see, String noSee) {
		togglePassword(et, eye, see, noSee);
	}

	static void togglePassword(EditText et, ImageView eye, String see, String noSee) {
		if (et.getTransformationMethod() instanceof PasswordTransformationMethod) {
			et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			eye.setImageResource(ResourcesUtil.getDrawableId(et.getContext(), see));
		} else {
			et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			eye.setImageResource(ResourcesUtil.getDrawableId(et.getContext(), noSee));
		}
		et.setSelection(et.getText().length());
	}
}
