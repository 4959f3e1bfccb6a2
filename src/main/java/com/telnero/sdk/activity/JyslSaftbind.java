/*
 * Shows a dialog that binds a phone number to the logged-in account. The user requests a code
 * through jysl_get_veticode and enters it, and btn_bind then sends the number, the code, the user
 * id and the SDK token through jyslHttp.SdkBindPhone. getInstance supplies a single shared
 * instance; onCreate picks a layout from JYSL_NOMARKED, then calls initView to find the views and
 * setListener to wire them, in that order. The timer in JyslCommonModel is stopped on success, on
 * cancel and on back. Server messages appear as toasts; on success a tip dialog is shown and this
 * dialog closes.
 */
package com.telnero.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.framework.util.ToastUtil;
import cc.belvoza.framework.util.jyslHttp;

import com.telnero.sdk.model.JyslCommonModel;
import com.telnero.sdk.model.JyslUserModel;
import com.telnero.sdk.view.JyslTipDailog;

import org.json.JSONObject;

public class JyslSaftbind extends JyslBaseDialogAct {
    /**
     * The shared instance returned by getInstance; DestoryInstance resets it to null.
     */
    private static JyslSaftbind sDialog = null;
    private ImageView mCallbackAllow;
    EditText et_phonenum;
    Button jysl_get_veticode;
    EditText jysl_edt_veficode;
    Button btn_bind;
    Button btn_cancel;
    private ImageView jysl_iv_phone_delete;

    public JyslSaftbind(Context context) {
        super(context);
    }

    public JyslSaftbind(Context context, int Style) {
        super(context, Style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
        // Only "game" gets its own layout; "9130", "", "0" and any other value all use
        // jyslnew_saftbind.
        switch (type) {
            case "9130":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_saftbind"));
                break;
            case "game":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_saftbind_3"));
                break;
            case "":
            case "0":
            default:
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_saftbind"));
                break;
        }

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        initView();
        // Must run after initView, since it attaches listeners to the fields that initView fills.
        setListener();
    }

    /**
     * Uses the same double-checked creation as JyslRegistertActivity.getInstance, locking on
     * JyslBaseDialog.class. It returns null when no instance exists and the Context is null.
     */
    public static JyslSaftbind getInstance(Context context) {

        if (sDialog == null && context != null) {
            synchronized (JyslBaseDialog.class) {
                if (sDialog == null) {
                    sDialog = new JyslSaftbind(context);
                }
            }
        }
        return sDialog;
    }

    public static void DismissInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    /**
     * Only drops the reference. Unlike DismissInstance it does not call dismiss(), and the next
     * getInstance builds a new dialog.
     */
    public static void DestoryInstance() {
        if (sDialog != null) {
            sDialog = null;
        }
    }

    protected void initView() {
        btn_bind = (Button) findViewById(ResourcesUtil.getViewID(mContext, "btn_bind"));
        btn_cancel = (Button) findViewById(ResourcesUtil.getViewID(mContext, "btn_cancel"));
        mCallbackAllow = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "iv_callback"));

        et_phonenum = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "et_phonenum"));
        jysl_edt_veficode = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "jysl_edt_veficode"));

        jysl_get_veticode = (Button) findViewById(ResourcesUtil.getViewID(mContext, "jysl_get_veticode"));
        jysl_iv_phone_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_phone_delete"));

        // Links the phone field to its delete icon; the code field has no such icon.
        setEditTextWithDelete(et_phonenum, jysl_iv_phone_delete);//编辑框与图标关联
    }

    //设置点击事件监听
    public void setListener() {
        mCallbackAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phonenum = et_phonenum.getText().toString().trim();
                String smscode = jysl_edt_veficode.getText().toString().trim();

                // Only checks that both trimmed fields are non-empty; the number's format is not
                // checked here.
                if (TextUtils.isEmpty(phonenum)) {
                    ToastUtil.showToast(mContext, "请输入手机号码");
                } else if (TextUtils.isEmpty(smscode)) {
                    ToastUtil.showToast(mContext, "请输入验证码");
                } else {
                    // Requires a logged-in user, because the user id and SDK token are read from
                    // JyslUserModel.getLoginUserInfo() at click time.
                    jyslHttp.SdkBindPhone(phonenum, smscode, JyslUserModel.getLoginUserInfo().getUserId(), JyslUserModel.getLoginUserInfo().getSdkToken(), new jyslHttp.HttpCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            // Success stops the timer, shows a tip dialog with the result, and
                            // then closes this dialog.
                            JyslCommonModel.stopTimer();
                            new JyslTipDailog(mContext).setMessage("绑定成功");
                            dismiss();
                        }

                        // onFail and onComplete have no handling, so apart from success the only
                        // feedback to the user is the onMessage toast.
                        @Override
                        public void onFail(JSONObject jsonObject) {

                        }

                        @Override
                        public void onMessage(String message) {
                            ToastUtil.showToast(mContext, message);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        });


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the timer before closing, as the success path and the back key also do.
                JyslCommonModel.stopTimer();
                dismiss();
            }
        });


        jysl_get_veticode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phonenum.getText().toString().trim();

                // An empty number gets a toast and sends no request.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(mContext, "手机号码不能为空");
                } else {
                    // mContext must be an Activity, or this cast throws ClassCastException. The
                    // button and the string "bind" are passed along with the number.
                    JyslCommonModel.getVerCode((Activity) mContext, jysl_get_veticode, phone, "bind");
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当按下返回键,返回登录界面
        boolean handled = true;
        // Back stops the timer and opens the login dialog, which hides this one with the others.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JyslCommonModel.stopTimer();
            JyslDialogManager.show(mContext, JyslDialogManager.TYPE_LOGIN);
        } else {
            // Keys other than back keep the base dialog's handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
