/*
 * A password-recovery dialog with two panels, switched by two tab buttons. The phone panel asks
 * for a verification code for the entered number and then submits number, code and new password to
 * jyslHttp.SdkEditPwd. The other panel opens a web page built by jyslHttp.SdkOpenUrl and copies
 * the tv_qq text to the clipboard. onCreate picks a layout from the JYSL_NOMARKED setting, then
 * calls initView and setListener, which binds both panels. A success, or the back key, leads back
 * to the login dialog; after a success this happens through a static countdown timer.
 */
package com.telnero.sdk.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.framework.util.ToastUtil;
import cc.belvoza.framework.util.jyslHttp;

import com.telnero.sdk.bean.JyslUserInfo;
import com.telnero.sdk.model.JyslCommonModel;
import com.telnero.sdk.model.JyslUserModel;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class JyslForgetpwd extends JyslBaseDialogAct {
    /**
     * The one shared dialog. It is created lazily by getInstance and cleared only by
     * DestoryInstance.
     */
    private static JyslForgetpwd sDialog = null;
    /**
     * Shared by every countdown. beginTimeTask replaces it once a finished countdown has cancelled
     * it and set it to null.
     */
    private static Timer timer = new Timer();

    Button mobilebtn;
    Button custombtn;
    LinearLayout include_mobile;
    LinearLayout include_custom;
    private ImageView mCallbackAllow;

    //手机找回
    private EditText et_account = null;
    private EditText et_mobile = null;
    private EditText jysl_edt_veficode = null;
    private EditText et_pwd = null;
    private Button jysl_get_veticode = null;
    private Button btn_sure = null;
    private ImageView jysl_iv_password_delete4 = null;
    private ImageView jysl_iv_phone_delete2;

    private ImageView jysl_iv_pwd_see;

    TextView qq_tv = null;

    public JyslForgetpwd(Context context) {
        super(context);
    }

    public JyslForgetpwd(Context context, int Style) {
        super(context, Style);
    }

    //单例模式获取
    public static JyslForgetpwd getInstance(Context context) {
        if (sDialog == null && context != null) {
            synchronized (JyslBaseDialog.class) {
                if (sDialog == null) {
                    sDialog = new JyslForgetpwd(context);
                }
            }
        }
        return sDialog;
    }

    /**
     * Hides the dialog but keeps the instance, so the next getInstance returns the same dialog and
     * views.
     */
    public static void DismissInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog and drops the instance, so the next getInstance builds a fresh dialog
     * with the caller's context.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing setting reads as "", which falls to the default branch. Only "game" selects
        // the alternate layout; "9130" and every other value use the same one.
        String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
        switch (type) {
            case "9130":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_forgetpwd"));
                break;
            case "game":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_forgetpwd_2"));
                break;
            default:
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_forgetpwd"));
                break;
        }

        // The content view must be set before initView and setListener, because both look up views
        // in the inflated layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
        setListener();
    }

    protected void initView() {
        mobilebtn = (Button) findViewById(ResourcesUtil.getViewID(mContext, "mobilebtn"));
        custombtn = (Button) findViewById(ResourcesUtil.getViewID(mContext, "custombtn"));
        include_mobile = (LinearLayout) findViewById(ResourcesUtil.getViewID(mContext, "include_mobile"));
        include_custom = (LinearLayout) findViewById(ResourcesUtil.getViewID(mContext, "include_custom"));
        mCallbackAllow = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "iv_callback"));
        // The dialog always opens on the phone panel, with the other tab grayed. The phone tab
        // gets its highlight drawable only when the setting equals "9130".
        include_mobile.setVisibility(View.VISIBLE);
        include_custom.setVisibility(View.GONE);
        custombtn.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "jysl_rect_gray_bg_square"));
        if (PlatformConfig.getInstance().getData("JYSL_NOMARKED", "").equals("9130")) {
            mobilebtn.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "jysl_new_twobutton_bg"));
        }
    }

    public void setListener() {
        mCallbackAllow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JyslDialogManager.show(mContext, JyslDialogManager.TYPE_LOGIN);
            }
        });
        // The two tab listeners mirror each other: each shows its own panel, hides the other and
        // grays the other tab.
        mobilebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                include_mobile.setVisibility(View.VISIBLE);
                include_custom.setVisibility(View.GONE);
                custombtn.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "jysl_rect_gray_bg_square"));
                if (PlatformConfig.getInstance().getData("JYSL_NOMARKED", "").equals("9130")) {
                    mobilebtn.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "jysl_new_twobutton_bg"));
                }
            }
        });
        custombtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                include_mobile.setVisibility(View.GONE);
                include_custom.setVisibility(View.VISIBLE);
                mobilebtn.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "jysl_rect_gray_bg_square"));
                if (PlatformConfig.getInstance().getData("JYSL_NOMARKED", "").equals("9130")) {
                    custombtn.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "jysl_new_twobutton_bg"));
                }
            }
        });
        // Both panels are bound now, whichever one is visible, so their listeners are ready before
        // the user switches tabs.
        mobileType();
        customType();
    }

    public void mobileType() {
        et_account = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "et_account"));
        et_mobile = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "et_mobile"));
        jysl_edt_veficode = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "jysl_edt_veficode"));
        jysl_get_veticode = (Button) findViewById(ResourcesUtil.getViewID(mContext, "jysl_get_veticode"));
        et_pwd = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "et_pwd"));
        btn_sure = (Button) findViewById(ResourcesUtil.getViewID(mContext, "btn_sure"));

        jysl_iv_phone_delete2 = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_phone_delete2"));

        jysl_iv_password_delete4 = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_password_delete4"));

        jysl_iv_pwd_see = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_pwd_see"));

        // Pairs each field with its icon through the inherited helper.
        setEditTextWithDelete(et_mobile, jysl_iv_phone_delete2);
        setEditTextWithDelete(et_pwd, jysl_iv_password_delete4);

        jysl_iv_pwd_see.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The two drawable names are passed to the inherited helper along with the
                // password field and its icon.
                setPasswordTransformat(et_pwd, jysl_iv_pwd_see, "solvizo_see", "solvizo_nosee");
            }
        });

        jysl_get_veticode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A blank or whitespace-only number shows a toast and sends no request. mContext
                // must be an Activity here, or the cast fails.
                String phonenum = et_mobile.getText().toString().trim();
                if (TextUtils.isEmpty(phonenum)) {
                    ToastUtil.showToast(mContext, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");

                } else {
                    // The button itself is handed over along with the "editpwd" string, so the
                    // model can act on the button.
                    JyslCommonModel.getVerCode((Activity) mContext, jysl_get_veticode, phonenum, "editpwd");
                }
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userName = et_account.getText().toString().trim();
                String phonenum = et_mobile.getText().toString().trim();
                String smsCode = jysl_edt_veficode.getText().toString().trim();
                String nomalPwd = et_pwd.getText().toString().trim();
                // Values are trimmed before validation, so spaces around a password do not count
                // toward its length.
                userNameFind(userName, phonenum, smsCode, nomalPwd);
            }
        });
    }

    /*
     * 账号找回
     */
    private void userNameFind(String userName, String phonenum, String smsCode, String nomalPwd) {

        // Checks run in order (number, code, password, then length), and only the first failure is
        // shown before returning. For example, a trimmed password "abc12" has length 5 and is
        // rejected, while "abc123" passes.
        if (TextUtils.isEmpty(phonenum)) {
            ToastUtil.showToast(mContext, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
            return;
        } else if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showToast(mContext, "\u9a8c\u8bc1\u7801\u4e3a\u7a7a");
            return;
        } else if (TextUtils.isEmpty(nomalPwd)) {
            ToastUtil.showToast(mContext, "\u8bf7\u8f93\u5165\u5bc6\u7801");
            return;
        } else if (nomalPwd.length() < 6) {
            ToastUtil.showToast(mContext,
                    "\u5bc6\u7801\u8fc7\u77ed,\u5bc6\u7801(6\u4f4d\u4ee5\u4e0a\u6570\u5b57\u6216\u82f1\u6587)");
            return;
        }
        jyslHttp.SdkEditPwd(phonenum, smsCode, nomalPwd, new jyslHttp.HttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ToastUtil.showToast(mContext, "\u627e\u56de\u5bc6\u7801\u6210\u529f\uff01");
                // After a success the verification-code countdown is stopped, and a short delay
                // follows before the login dialog appears.
                JyslCommonModel.stopTimer();
                beginTimeTask((Activity) mContext);
            }

            @Override
            public void onFail(JSONObject response) {

            }

            @Override
            public void onMessage(String info) {
                // Server-side messages reach the user only through this toast.
                ToastUtil.showToast(mContext, info);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Counts down on the timer thread and shows the login dialog on the UI thread. With timeValue
     * starting at 2, ticks at 1s, 2s and 3s take it to 1, 0 and -1, so the login dialog appears
     * about three seconds after the call.
     */
    private static void beginTimeTask(final Activity activity) {
        // The timer is cancelled and cleared after each countdown
        if (timer == null) {
            // A cancelled java.util.Timer cannot accept new tasks, so a fresh Timer is needed for
            // every countdown after the first.
            timer = new Timer();
        }
        TimerTask task = new TimerTask() {
            int timeValue = 2;

            @Override
            public void run() {
                timeValue--;
                // Dialog calls must run on the UI thread, so the timer thread only decrements and
                // posts this check.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (timeValue < 0) {
                            // Cancelling stops further ticks, and nulling the field lets the next
                            // beginTimeTask build a new Timer.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            JyslDialogManager.show(activity, JyslDialogManager.TYPE_LOGIN);
                        }
                    }
                });
            }
        };
        // The first tick comes after one second, then one tick each second until the task cancels
        // the timer.
        timer.schedule(task, 1000, 1000);
    }

    /*
     * 客服QQ找回
     */
    public void customType() {
        Button btn_online = (Button) findViewById(ResourcesUtil.getViewID(mContext, "btn_online"));
        Button btn_copy = (Button) findViewById(ResourcesUtil.getViewID(mContext, "btn_copy"));
        qq_tv = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "tv_qq"));
        btn_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no logged-in user, empty id and token strings are passed instead, so the
                // page URL is still built.
                JyslUserInfo user = JyslUserModel.getLoginUserInfo();
                String userId = "";
                String token = "";
                if (user != null) {
                    userId = user.getUserId();
                    token = user.getSdkToken();
                }
                String url = jyslHttp.SdkOpenUrl(userId, token, "kefuonline");
                Intent intent = new Intent();
                intent.setClass(mContext, JyslGoWebsiteActivity.class);
                // JyslGoWebsiteActivity receives the page address under the "url" extra.
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        });

        btn_copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the trimmed text currently shown in tv_qq, then confirms with a toast.
                cmb.setText(qq_tv.getText().toString().trim());
                ToastUtil.showToast(mContext, "\u590d\u5236\u6210\u529f");
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the verification-code countdown, opens the login dialog and dismisses this
        // one. Returning true consumes the key so the default back handling does not also run. All
        // other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JyslCommonModel.stopTimer();
            JyslDialogManager.show(mContext, JyslDialogManager.TYPE_LOGIN);
            dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
