/*
 * Shows the account-name registration dialog as one shared instance that getInstance creates
 * lazily and that the static DismissInstance and DestoryInstance calls hide or release. onCreate
 * picks a layout from the JYSL_NOMARKED and JYSL_QQID config values, then initView finds the views
 * and setListener wires them. These fields exist only after the dialog's first show(), which is
 * why show() passes them to JyslRegisterModel.getRegisterName afterwards. The register button and
 * the keyboard Done action both trim the inputs and go through userNameRegister, which validates
 * them before calling JyslRegisterModel.registerJYSL. Other controls open the login or
 * mobile-registration dialogs through JyslDialogManager, or call the wxlogin and qqlogin handlers.
 */
package com.telnero.sdk.activity;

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

import cc.belvoza.framework.plugin.JYSLStatistics;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.framework.util.ToastUtil;
import cc.belvoza.framework.util.VerifyUtil;
import cc.belvoza.openapi.JyslSDK;

import com.telnero.sdk.model.JyslRegisterModel;
import com.telnero.sdk.thirdpartylogin.qqlogin;
import com.telnero.sdk.thirdpartylogin.wxlogin;

public class JyslRegistertActivity extends JyslBaseDialogAct {

    /**
     * The single shared dialog handed out by getInstance; being static, it holds the Context it
     * was built with until DestoryInstance clears it.
     */
    private static JyslRegistertActivity sDialog = null;

    /**
     * Static, so setRegisterType on any instance changes the value that every instance reads; this
     * class only sets and returns it.
     */
    public static int RegisterType = 0;
    private EditText mAccountEdit;
    private EditText mPwdEdit;
    private Button mRegisterBtn;
    private Button mSendCodeBtn;
    private ImageView mCallbackAllow;
    private TextView mAgreementText;
    private LinearLayout mPasswordLin;
    private ImageView iv_logo;//logo

    private ImageView iv_account_delete;//删除账号图标
    private ImageView iv_password_delete;//删除密码图标

    private TextView jysl_tv_login;
    private TextView jysl_tv_mobilereg;

    private ImageView jysl_iv_pwd_see;//密码显隐
    private ImageView jysl_iv_wx;//微信登陆
    private ImageView jysl_iv_qq;//QQ登陆

    public JyslRegistertActivity(Context context) {
        super(context);
    }

    public JyslRegistertActivity(Context context, int Style) {
        super(context, Style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty default makes an unset key take the default branch along with "0". For
        // example, with JYSL_NOMARKED unset and JYSL_QQID set the layout is jyslnew_register; with
        // JYSL_QQID unset it is jyslnew_register_2, the same as for "9130".
        String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
        switch (type) {
            case "9130":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_register_2"));
                break;
            case "game":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_register_3"));
                break;
            case "":
            case "0":
            default:
                if (PlatformConfig.getInstance().getData("JYSL_QQID", "").equals("")) {//没配置qq时注册界面不显示第三方登陆
                    setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_register_2"));
                } else {
                    setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_register"));
                }
                break;
        }

        // Stretches the dialog window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Has to follow setContentView, because initView looks up every view in the layout chosen
        // above.
        initView();
    }

    /**
     * Double-checked lazy creation, locking on JyslBaseDialog.class. A later call with a different
     * Context still returns the first instance, and a null Context with no instance yet returns
     * null.
     */
    public static JyslRegistertActivity getInstance(Context mActivity) {

        if (sDialog == null && mActivity != null) {
            synchronized (JyslBaseDialog.class) {
                if (sDialog == null) {
                    sDialog = new JyslRegistertActivity(mActivity);
                }
            }
        }
        return sDialog;
    }

    /**
     * Hides the shared dialog but keeps the object, so the next getInstance returns the same one.
     */
    public static void DismissInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    /**
     * Dismisses and drops the shared dialog, so the next getInstance builds a new one with the
     * Context it is given.
     */
    public static void DestoryInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    protected void initView() {
        ResourcesUtil.getStringFormResouse(mContext, "jysl_reglicensetip");
        iv_logo = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "iv_logo"));

        String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
        // Layouts without iv_logo skip the whole switch, so mCallbackAllow stays unset for them as
        // well.
        if (iv_logo != null) {
            switch (type) {
                case "9130":
                    int drawId9130 = ResourcesUtil.getDrawableId(JyslSDK.getInstance().getActivity(), "jysl_9130");
                    iv_logo.setImageResource(drawId9130);

                    // Only the "9130" case looks up iv_callback, then falls through to the "game"
                    // break. In every other case mCallbackAllow stays null, and setListener skips
                    // it.
                    mCallbackAllow = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "iv_callback"));
                case "game":
                    break;
                case "":
                case "0":
                default:
                    break;
            }
        }
        mAccountEdit = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "et_account"));
        // The cursor stays hidden until the account field is clicked; see that field's click
        // listener in setListener.
        mAccountEdit.setCursorVisible(false);
        mPwdEdit = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "et_pwd"));
        mRegisterBtn = (Button) findViewById(ResourcesUtil.getViewID(mContext, "btn_register"));
        mPasswordLin = (LinearLayout) findViewById(ResourcesUtil.getViewID(mContext, "lin_password"));

        iv_account_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_account_delete"));
        iv_password_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_password_delete"));
        iv_logo = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "iv_logo"));//logo

        jysl_iv_pwd_see = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_pwd_see"));//密码显隐
        jysl_iv_wx = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_wx"));//微信登陆
        jysl_iv_qq = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_qq"));//QQ登陆

        // Both delete icons start hidden, and only the password pair is passed to
        // setEditTextWithDelete.
        iv_account_delete.setVisibility(View.GONE);//默认不显示删除按钮
        iv_password_delete.setVisibility(View.GONE);//默认不显示删除按钮

        jysl_tv_login = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "jysl_tv_login"));
        jysl_tv_mobilereg = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "jysl_tv_mobilereg"));

        setEditTextWithDelete(mPwdEdit, iv_password_delete);//编辑框与图标关联

        // Reports that the registration screen was entered; it runs from initView, so once per
        // onCreate and not on every show.
        JYSLStatistics.getInstance().onRegisterInter("");//接入统计代码

        setListener();

    }

    public void setListener() {

        // Set only for the "9130" layout. Clicking it opens the login dialog first and then
        // dismisses this one.
        if (mCallbackAllow != null) {
            mCallbackAllow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JyslDialogManager.show(mContext, JyslDialogManager.TYPE_LOGIN);
                    dismiss();
                }
            });
        }

        iv_account_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setEnabled(true) undoes any earlier disabling of the field as well as clearing
                // it.
                mAccountEdit.setText(null);
                mAccountEdit.setEnabled(true);
            }
        });
        iv_password_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdEdit.setText(null);
                mPwdEdit.setEnabled(true);
            }
        });

        mPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; other actions return false and keep the
                // editor's default handling.
                boolean isSend = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) mPwdEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard, using the window token of whichever view has focus,
                    // before the inputs are read and checked.
                    imm.hideSoftInputFromWindow(JyslRegistertActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String userName = mAccountEdit.getText().toString().trim();
                    String password = mPwdEdit.getText().toString().trim();

                    userNameRegister(userName, password);
                    isSend = true;
                }
                return isSend;
            }
        });

        mAccountEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mAccountEdit.setCursorVisible(true);

            }
        });

        jysl_iv_pwd_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordTransformat(mPwdEdit, jysl_iv_pwd_see, "solvizo_see", "solvizo_nosee");

            }
        });

        jysl_tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the iv_callback listener, this one does not call dismiss() itself.
                JyslDialogManager.show(mContext, JyslDialogManager.TYPE_LOGIN);
            }
        });

        jysl_tv_mobilereg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JyslDialogManager.show(mContext, JyslDialogManager.TYPE_MOBILE_REGISTER);
            }
        });

        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = mAccountEdit.getText().toString().trim();

                String password = mPwdEdit.getText().toString().trim();

                // Follows the same trimming and validation path as the keyboard Done action.
                userNameRegister(userName, password);
            }
        });
        jysl_iv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxlogin.getInstance().onClickLogin();
            }
        });
        jysl_iv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qqlogin.getInstance().onClickLogin();
            }
        });

    }

    /**
     * Checks run in this order: empty name, phone-like name, empty password, then name and
     * password length in the 6-12 range, inclusive. A name that passes VerifyUtil.isPhone is sent
     * to the mobile registration dialog (type 3) and is not registered here. Lengths are of
     * the trimmed text.
     */
    private void userNameRegister(String userName, String password) {
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToast(mContext, "请输入用户名");
        } else if (VerifyUtil.isPhone(userName)) {
            ToastUtil.showToast(mContext, "请使用手机注册");
            registerMobile();
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, "请输入密码");
        } else if (userName.length() < 6 || userName.length() > 12) {
            ToastUtil.showToast(mContext, "用户名过短,用户名为6-12个字母或数字");
        } else if (password.length() < 6 || password.length() > 12) {
            ToastUtil.showToast(mContext, "密码过短,密码为6-12个字母或数字");
        } else {
            // The register-click statistic is sent only once every check has passed, just before
            // the request.
            JYSLStatistics.getInstance().onRegisterBtn("");//接入统计代码

            JyslRegisterModel.registerJYSL(userName, password, "", false);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当按下返回键,返回登录界面
        boolean handled = true;
        // Back is consumed without calling the base handler, so the base's own back behaviour does
        // not run; the login dialog is shown instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JyslDialogManager.show(mContext, JyslDialogManager.TYPE_LOGIN);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    protected void registerMobile() {
        JyslDialogManager.show(mContext, JyslDialogManager.TYPE_MOBILE_REGISTER);
    }

    protected void registerCommon() {
        // Hands both input fields to the model; this is safe only after the views exist, hence the
        // call from show().
        JyslRegisterModel.getRegisterName(mAccountEdit, mPwdEdit);
    }

    public void setRegisterType(int Type) {
        RegisterType = Type;
    }

    public int getRegisterType() {
        return RegisterType;
    }


    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, which builds the views. registerCommon
        // must come after it, or the fields would be null that first time.
        super.show();
        registerCommon();
    }

}
