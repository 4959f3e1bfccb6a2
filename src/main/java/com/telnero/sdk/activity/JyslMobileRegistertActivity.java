/*
 * Shows a full-screen phone-number registration dialog kept as one shared instance, which
 * getInstance creates and DismissInstance or DestoryInstance release. onCreate picks a layout from
 * the JYSL_NOMARKED platform setting. initView then binds the views and wires listeners through
 * setListener. From the static RegisterType, it either stays in phone mode or hands over to the
 * general register dialog through JyslDialogManager. Sending a code checks the phone number and
 * asks JyslCommonModel for a "reg" code; the register button and the password field's Done key
 * both run MobileNameRegister, which validates the fields before calling JyslRegisterModel.
 */
package com.telnero.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.framework.util.ToastUtil;
import cc.belvoza.framework.util.VerifyUtil;
import cc.belvoza.openapi.JyslSDK;

import com.telnero.sdk.model.JyslCommonModel;
import com.telnero.sdk.model.JyslRegisterModel;

public class JyslMobileRegistertActivity extends JyslBaseDialogAct {
	
	/**
	 * Shared instance built by getInstance; only DestoryInstance clears it, so the next
	 * getInstance call creates a fresh dialog.
	 */
	private static JyslMobileRegistertActivity sDialog;
	private EditText mPhoneEdit, mPwdEdit, mVerificationCodeEdit;
	private Button mSendCodeBtn, mRegisterBtn;
	private ImageView mCallbackAllow;
	private LinearLayout mPasswordLin;
	//注册来源，默认是手机注册，1为手机，其他为常规
	public static int RegisterType =1;
	private boolean isMobileRegister = true;
	private ImageView iv_logo;
	private ImageView iv_account_delete,iv_password_delete;
	private ImageView jysl_iv_pwd_see;
	public JyslMobileRegistertActivity( Context context) {
		super( context);
	}
	
	public JyslMobileRegistertActivity(Context context, int defaultStyle) {
		super(context, defaultStyle);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type =PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
		// Only "game" selects jyslnew_mobileregister_2; empty, "0", "true", "9130" and any other
		// value all use jyslnew_mobileregister.
		switch(type){
			case "" :
				setContentView(ResourcesUtil.getLayoutId( mContext, "jyslnew_mobileregister"));
				break;
			case "0" :
				setContentView(ResourcesUtil.getLayoutId( mContext, "jyslnew_mobileregister"));
				break;
			case "true" :
				setContentView(ResourcesUtil.getLayoutId( mContext, "jyslnew_mobileregister"));
				break;
			case "game" :
				setContentView(ResourcesUtil.getLayoutId( mContext, "jyslnew_mobileregister_2"));
				break;
			case "9130" :
				setContentView(ResourcesUtil.getLayoutId( mContext, "jyslnew_mobileregister"));
				break;
			default:
				setContentView(ResourcesUtil.getLayoutId( mContext, "jyslnew_mobileregister"));
				break;
		}
		// Stretches the dialog window to the full width and height of the screen.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// initView must follow setContentView, since each findViewById in it looks up ids in the
		// layout set above.
		initView();

    }
	
	/**
	 * Returns the existing dialog when there is one, ignoring the new context; with no instance
	 * and a null context it returns null.
	 */
	public static JyslMobileRegistertActivity getInstance( Context context) {
		if( sDialog == null&&context!=null) {
			// Double-checked creation: the inner null check stops two threads that both passed the
			// outer check from building two dialogs; the lock is JyslBaseDialog.class, not this
			// class.
			synchronized( JyslBaseDialog.class) {
				if( sDialog == null) {
					sDialog = new JyslMobileRegistertActivity( context);
				}
            }
        }
		return sDialog;
    }
	
	/**
	 * Hides the shared dialog but keeps it, so a later getInstance returns the same object with
	 * its entered text.
	 */
	public static void DismissInstance(){
		if(sDialog!=null){
			sDialog.dismiss();
		}
	}
	
	/**
	 * Dismisses and drops the shared dialog, so the next getInstance binds a new context.
	 */
	public static void DestoryInstance(){
		if(sDialog!=null){
			sDialog.dismiss();
			sDialog = null;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	protected void initView() {

		mPhoneEdit = findViewById( ResourcesUtil.getViewID( mContext, "et_account" ));
		mPhoneEdit.setCursorVisible(false);  //初始化让光标不闪烁
		mVerificationCodeEdit = findViewById( ResourcesUtil.getViewID( mContext, "jysl_edt_veficode" ));
		mPwdEdit = findViewById( ResourcesUtil.getViewID( mContext, "et_pwd" ));
		mSendCodeBtn = findViewById( ResourcesUtil.getViewID( mContext, "jysl_get_veticode" ));
		mRegisterBtn = findViewById( ResourcesUtil.getViewID( mContext, "btn_register" ));
		mPasswordLin = findViewById( ResourcesUtil.getViewID( mContext, "jysl_lin_password" ));
		mCallbackAllow = findViewById( ResourcesUtil.getViewID( mContext, "iv_callback" ));

		iv_account_delete = findViewById( ResourcesUtil.getViewID( mContext, "jysl_iv_account_delete" ));
		iv_password_delete = findViewById( ResourcesUtil.getViewID( mContext, "jysl_iv_password_delete" ));

		jysl_iv_pwd_see = findViewById( ResourcesUtil.getViewID( mContext, "jysl_iv_pwd_see" ));//密码输入框处的可见图标
		iv_logo = findViewById( ResourcesUtil.getViewID( mContext, "iv_logo" ));

		// Only "9130" changes the logo, to the jysl_9130 drawable looked up through the SDK's
		// activity; other values keep the layout's image, and a layout without iv_logo skips this.
		String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
		if(iv_logo!=null){
			switch(type){
				case "" :
					break;
				case "0" :
					break;
				case "true" :
					break;
				case "game" :
					break;
				case "9130" :
					int drawId9130 = ResourcesUtil.getDrawableId(JyslSDK.getInstance().getActivity(),"jysl_9130");
					iv_logo.setImageResource(drawId9130);
					break;
				default:
					break;
			}
		}

		// Both clear icons start hidden; setEditTextWithDelete receives each field paired with its
		// icon.
		iv_account_delete.setVisibility(View.GONE);
		iv_password_delete.setVisibility(View.GONE);

		setEditTextWithDelete(mPhoneEdit,iv_account_delete);
		setEditTextWithDelete(mPwdEdit,iv_password_delete);

		setListener();
		
		// RegisterType is read only here, once per view setup, so setRegisterType must run before
		// the dialog is created to take effect; 1 stays in phone mode, 0 or any other value opens
		// the general register dialog.
		switch (RegisterType) {
		case 0:
			registerCommon();
			break;
		case 1:
			registerMobile();
			break;
		default:
			registerCommon();
			break;
		}
	}

	public void setListener(){
		// Tapping iv_callback leaves phone registration for the general register dialog.
		mCallbackAllow.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				JyslDialogManager.show( mContext, JyslDialogManager.TYPE_REGISTER );
			}
		});

		iv_account_delete.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhoneEdit.setText(null);
				mPhoneEdit.setEnabled(true);
			}
		});

		iv_password_delete.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPwdEdit.setText(null);
				mPwdEdit.setEnabled(true);
			}
		});

		mPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {//当在密码输入框点击确认时，隐藏键盘并提交注册
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Done action submits and returns true; other IME actions return false so
				// their default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {// EditorInfo.IME_ACTION_SEARCH、EditorInfo.IME_ACTION_SEND等分别对应输入法位的不同功能
					//隐藏软键盘
					InputMethodManager imm = (InputMethodManager) mPwdEdit.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(JyslMobileRegistertActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					String phone = mPhoneEdit.getText().toString().trim();
					String code = mVerificationCodeEdit.getText().toString().trim();
					String nomalPwd = mPwdEdit.getText().toString().trim();
					MobileNameRegister(phone, nomalPwd, code);
					handled = true;
				}
				return handled;
			}
		});

		// The cursor hidden in initView appears only after the phone field is first tapped.
		mPhoneEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhoneEdit.setCursorVisible(true);
			}
		});

		jysl_iv_pwd_see.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPasswordTransformat(mPwdEdit, jysl_iv_pwd_see, "solvizo_see", "solvizo_nosee");
			}
		});

		mSendCodeBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			String phone = mPhoneEdit.getText().toString().trim();
			
			String str = "";
			// Empty is checked before format so each case gets its own toast; either failure
			// returns without requesting a code.
			if (TextUtils.isEmpty( phone )) {
				str = "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a";
				ToastUtil.showToast(mContext, str );
				return;
			}
			
			if(!VerifyUtil.isPhone(phone)){
				str = "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e";
				ToastUtil.showToast(mContext, str );
				return;
			}
				// Requires mContext to be an Activity, or the cast throws; the send button is
				// passed along with the phone number and the "reg" argument.
				JyslCommonModel.getVerCode( (Activity) mContext, mSendCodeBtn, phone, "reg" );
			}
		} );
		
		mRegisterBtn.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				String phone = mPhoneEdit.getText().toString().trim();
				String code = mVerificationCodeEdit.getText().toString().trim();
				String nomalPwd = mPwdEdit.getText().toString().trim();
				MobileNameRegister(phone, nomalPwd, code);
			}
		});
	}
	/**
	 * Checks run in a fixed order and only the first failure shows a toast: phone empty, code
	 * empty, password empty, phone length, password length.
	 */
	private void MobileNameRegister(String phone,String nomalPwd,String code){
		String str = "";
		if(TextUtils.isEmpty( phone )){
			str = "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a";
			ToastUtil.showToast(mContext, str );
		}else if(TextUtils.isEmpty(code)){
			str = "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a";
			ToastUtil.showToast(mContext, str );
		}else if(TextUtils.isEmpty(nomalPwd)){
			str = "\u8bf7\u8f93\u5165\u5bc6\u7801";
			ToastUtil.showToast(mContext, str );
		}else if(phone.length()<6||phone.length()>12){
			str = "\u7528\u6237\u540d\u8fc7\u77ed,\u7528\u6237\u540d\u4e3a6-12\u4e2a\u5b57\u6bcd\u6216\u6570\u5b57";
			ToastUtil.showToast(mContext, str );
		}else if(nomalPwd.length()<6||nomalPwd.length()>12){
			str = "\u5bc6\u7801\u8fc7\u77ed,\u5bc6\u7801\u4e3a6-12\u4e2a\u5b57\u6bcd\u6216\u6570\u5b57";
			ToastUtil.showToast(mContext, str );
		}else{
			// Reached only when all five checks pass.
			JyslRegisterModel.registerJYSL( phone, nomalPwd, code,true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops JyslCommonModel's timer and switches to the login dialog instead of just
		// closing this one.
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			JyslCommonModel.stopTimer();
			JyslDialogManager.show( mContext, JyslDialogManager.TYPE_LOGIN );
			// Returning true consumes the back key so the default handling does not also run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void registerMobile(){
		isMobileRegister = true;
	}
	
	protected void registerCommon(){
		JyslDialogManager.show( mContext, JyslDialogManager.TYPE_REGISTER );
	}
	
	/**
	 * Writes the static field, so it changes the mode for every instance, not just this one.
	 */
	public void setRegisterType(int Type){
		this.RegisterType = Type;
	}
	
	public int getRegisterType() {
		return RegisterType;
	}
}
