/*
 * A login dialog for the SDK that picks one of three layouts from the `JYSL_NOMARKED` and
 * `JYSL_QQID` platform settings. It pre-fills the account and password from cached user data, and
 * offers a drop-down of saved accounts. Login checks the input locally before handing it to
 * `JyslUserModel.login`. It also routes to the register and forgot-password dialogs through
 * `JyslDialogManager`, and to WeChat or QQ login. A static singleton is created by `getInstance`
 * and released by `DestoryInstance`. `onCreate`, which builds every view, runs on the first
 * `show`, so view fields stay null until then.
 */
package com.telnero.sdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.belvoza.framework.util.AppInfo;
import cc.belvoza.framework.util.AppUtil;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.framework.util.ToastUtil;
import cc.belvoza.framework.util.UserData;
import cc.belvoza.framework.util.UserDateCacheUtil;
import cc.belvoza.openapi.JyslSDK;

import com.telnero.sdk.adapter.LoginAdapter;
import com.telnero.sdk.model.JyslUserModel;
import com.telnero.sdk.thirdpartylogin.qqlogin;
import com.telnero.sdk.thirdpartylogin.wxlogin;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JyslLoginActivity extends JyslBaseDialogAct {
    public static final int REGISTER_REQUEST_CODE = 51;
    /**
     * Single shared instance. It is kept across dismissals so it can be shown again, and it is
     * cleared only by `DestoryInstance`.
     */
    private static JyslLoginActivity sDialog = null;
    private ImageView iv_more, iv_account_delete, iv_password_delete, iv_logo, iv_wxlogin, iv_qqlogin;
    private ArrayList<UserData> mAllUsers = null;
    private LinearLayout m_ll_userName, m_ll_userPwd;
    private PopupWindow popView;
    private EditText mAccountEditText, mPasswordEditText;
    private TextView mForgetPwdText, mRegistText;
    private Button mLoginButton;
    private ImageView mCallbackAllow;

    /**
     * 屏幕宽
     */
    int screenWidth = 0;
    /**
     * 屏幕高
     */
    int screenHeight = 0;


    /**
     * Minimum gap in milliseconds between two attempts to build the account drop-down. It is used
     * only while `popView` is still null.
     */
    private long mTimeOut = 2000;
    private long mMoretime = 0;  //下拉点击的时间
    private long mLastivmoreTime = 0;   //点击下拉按钮的时间



    /**
     * Built lazily on the first drop-down click that finds saved users; it is then reused by every
     * later toggle.
     */
    private LoginAdapter dropDownAdapter;

    public JyslLoginActivity(Context ctx) {
        super(ctx);
    }

    public JyslLoginActivity(Context ctx, int Style) {
        super(ctx, Style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout choice: "9130" gives jyslnew_login_2 and "game" gives jyslnew_login_3. Any other
        // value, including empty or "0", gives jyslnew_login_2 when no QQ id is configured, and
        // jyslnew_login otherwise. The "game" label sits after `default` but still matches,
        // because a switch compares every case label first.
        final String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
        switch (type) {
            case "9130":

                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_login_2"));
                break;
            case "":
            case "0":
            default:
                String jyslqqid = PlatformConfig.getInstance().getData("JYSL_QQID", "");
                if (jyslqqid.equals("")) {
                    setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_login_2"));

                } else {
                    setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_login"));

                }
                break;
            case "game":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_login_3"));
                break;
        }

        // The window is stretched to fill the screen. `initView` must run after `setContentView`,
        // because it looks up views in the chosen layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        initView();
        //屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        //获得屏幕宽高（单位px）
        int mWidth = dm.widthPixels;
        int mHeight = dm.heightPixels;

        //屏幕密度
        float dpi = dm.densityDpi;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        float density = dm.density;

        //屏幕尺寸（单位dp）
        screenWidth = (int) (mWidth / density);
        screenHeight = (int) (mHeight / density);

        Log.d("test", "当前分辨率 宽度 单位px = " + mWidth);
        Log.d("test", "当前分辨率 高度 单位px = " + mHeight);
        Log.d("test", "屏幕密度 = " + dpi);
        Log.d("test", "屏幕密度x = " + xdpi);
        Log.d("test", "屏幕密度y = " + ydpi);
        Log.d("test", "密度 = " + density);
        Log.d("test", "屏幕宽度（dp）：" + screenWidth);
        Log.d("test", "屏幕高度（dp）：" + screenHeight);


    }

    /**
     * Double-checked creation: a null context with no instance returns null. Once an instance
     * exists, later contexts are ignored until `DestoryInstance` clears it.
     */
    public static JyslLoginActivity getInstance(Context context) {
        if (null == sDialog && context != null) {
            synchronized (JyslBaseDialog.class) {
                if (null == sDialog) {
                    sDialog = new JyslLoginActivity(context);
                }
            }
        }
        return sDialog;
    }

    /**
     * Hides the dialog but keeps the instance, so its fields and any drop-down built earlier
     * survive for the next show.
     */
    public static void DismissInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    /**
     * Dismisses and drops the instance, so the next `getInstance` builds a fresh dialog with the
     * new context.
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

    /**
     * Views are resolved by name through `ResourcesUtil`, because the layout varies. `iv_logo`,
     * `mCallbackAllow`, `iv_wxlogin` and `iv_qqlogin` depend on which layout was inflated.
     */
    private void initView() {
        m_ll_userName = (LinearLayout) findViewById(ResourcesUtil.getViewID(mContext, "jysl_login_ll_username"));
        m_ll_userPwd = (LinearLayout) findViewById(ResourcesUtil.getViewID(mContext, "jysl_login_ll_password"));
        mAccountEditText = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "et_username"));
        mAccountEditText.setCursorVisible(false);
        mPasswordEditText = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "et_pwd"));
        mForgetPwdText = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "tv_forgetpwd"));
        mRegistText = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "tv_register"));
        mLoginButton = (Button) findViewById(ResourcesUtil.getViewID(mContext, "btn_login"));
        iv_logo = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "iv_logo"));

        // Reads the same setting as `onCreate`. Only the "9130" layout gets the custom logo and
        // the `iv_callback` view, so `mCallbackAllow` stays null for every other type.
        String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
        if (null != iv_logo) {
            switch (type) {
                case "":
                case "0":
                    break;
                case "9130":
                    int drawId9130 = ResourcesUtil.getDrawableId(JyslSDK.getInstance().getActivity(), "jysl_9130");
                    iv_logo.setImageResource(drawId9130);
                    mCallbackAllow = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "iv_callback"));
                    break;
                case "game":
                    break;
            }
        }

        iv_more = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "jysl_login_iv_more"));
        iv_account_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_account_delete"));
        iv_password_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_password_delete"));

        iv_wxlogin = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "iv_wxlogin"));
        iv_qqlogin = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "iv_qqlogin"));

        setEditTextWithDelete(mAccountEditText, iv_account_delete);
        setEditTextWithDelete(mPasswordEditText, iv_password_delete);
        setListener();
        processLogic();

        // The cursor is hidden again after `processLogic` may have filled the field. The click
        // listener turns it back on.
        mAccountEditText.setCursorVisible(false);

    }




    /**
     * Needs `mAllUsers` already loaded. The adapter receives `popView` while it is still null, so
     * `setPopView` after the window is built is what lets the adapter reach it.
     */
    private void initPopView() {

        ArrayList<UserData> filterUser = getFilterUserData();

        dropDownAdapter = new LoginAdapter(null, "JyslLoginActivity", mContext, filterUser, mAccountEditText,
                mPasswordEditText, m_ll_userName, m_ll_userPwd, iv_password_delete, null, iv_more, popView);

        ListView listView = new ListView(mContext);
        listView.setCacheColorHint(0XF3F3F3);
        listView.setDivider(new ColorDrawable(mContext.getResources().getColor(ResourcesUtil.getColorId(mContext, "sdk_line3"))));// 设置分割线
        listView.setDividerHeight(1);
        listView.setFocusable(false);
        listView.setAdapter(dropDownAdapter);

        // The width is taken from the username row at click time, after layout, so the list lines
        // up under that row.
        popView = new PopupWindow(listView, m_ll_userName.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popView.setFocusable(true);// 可获取焦点
        popView.setOutsideTouchable(true);// 允许外部触摸
        int popImg = ResourcesUtil.getDrawableId(mContext, "jyslnew_gray_bg");
        Drawable popDraw = mContext.getResources().getDrawable(popImg);
        popView.setBackgroundDrawable(popDraw);
        dropDownAdapter.setPopView(popView);
        dropDownAdapter.notifyDataSetChanged();
    }

    /**
     * 设置按钮的点击事件，及相关的点击事件监听器
     */
    protected void setListener() {
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the window exists, each click toggles it with no throttle. Before that, a
                // click within `mTimeOut` of the last attempt only logs. For example, attempts at
                // 1000 ms and 2500 ms are 1500 ms apart, so the second one is ignored.
                if (popView != null) { // 如果已经构建了popView控件就走下面
                    if (!popView.isShowing()) {
                        popView.showAsDropDown(m_ll_userName); // 点击的时候显示popView
                    } else {
                        popView.dismiss();
                    }
                } else {
                    if (System.currentTimeMillis() - mLastivmoreTime < mTimeOut) {
                        JYSLLogUtil.d((mTimeOut / 1000) + "秒钟之内调用过该接口，无法继续调用");
                    } else {
                        mLastivmoreTime = System.currentTimeMillis(); //记录时间
                        mAllUsers = AppUtil.getAllUserData(mContext);
                        // With no saved users nothing is built. `popView` stays null, and the next
                        // click goes through the throttle again.
                        if (mAllUsers != null && mAllUsers.size() > 0) {
                            initPopView();
                            if (!popView.isShowing()) {
                                popView.showAsDropDown(m_ll_userName); // 点击的时候显示popView
                            } else {
                                popView.dismiss();
                            }
                        }
                    }
                }
            }
        });
        // 点击后清空用户名和密码
        iv_account_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAccountEditText.setText("");
                mPasswordEditText.setText("");
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = mAccountEditText.getText().toString().trim();
                String password = mPasswordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.showToast(mContext,"请输入用户名");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(mContext,"请输入密码");
                } else {
                    if(userName.length()<6){
                        ToastUtil.showToast(mContext,"用户名过短，用户名为6-12个字母或数字");
                    }else if(password.length()<6){
                        ToastUtil.showToast(mContext,"用户名或是密码错误");
                    }else{
                        JyslUserModel.login((Activity) mContext, userName, password);
                    }
                }
            }
        });

        // Present only in the "9130" layout. Like the register link, it opens the register dialog.
        if (null != mCallbackAllow) {
            mCallbackAllow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JyslDialogManager.show(mContext, JyslDialogManager.TYPE_REGISTER);
                }
            });
        }

        mRegistText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JyslDialogManager.show(mContext, JyslDialogManager.TYPE_REGISTER);
            }
        });

        mForgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JyslDialogManager.show(mContext, JyslDialogManager.TYPE_FORGET_PWD);
            }
        });
        //账号的点击事件，需要让密码隐藏后输入的光标显示
        mAccountEditText.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                mAccountEditText.setCursorVisible(true);
                String userName = mAccountEditText.getText().toString().trim();
                if (AppInfo.SupportAndroidVersion()) {
                    if (userName.equals("") || !mAccountEditText.isCursorVisible()) {
                        iv_account_delete.setVisibility(View.INVISIBLE);

                    } else {
                        iv_account_delete.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mAccountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String userName = mAccountEditText.getText().toString().trim();
                if (AppInfo.SupportAndroidVersion()) {
                    if (hasFocus && !userName.equals("") && mAccountEditText.isCursorVisible()) {
                        iv_account_delete.setVisibility(View.VISIBLE);
                    } else {
                        iv_account_delete.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        //微信一键登录事件处理
        iv_wxlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                wxlogin.getInstance().onClickLogin();

            }
        });

        //QQ一键登录事件处理
        iv_qqlogin.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                qqlogin.getInstance().onClickLogin();

            }
        });
    }





    /**
     * Returns a new list holding every saved user in the same order, so the adapter never shares
     * `mAllUsers`. `mAllUsers` must already be loaded.
     */
    private ArrayList<UserData> getFilterUserData() {

        ArrayList<UserData> filterUser = new ArrayList<>();

        for (UserData user : mAllUsers) {
            filterUser.add(user);
        }

        return filterUser;
    }

    @Override
    protected boolean isMobileNumCorrect(String mobileNum) {
        boolean isCorrect = false;
        if (!TextUtils.isEmpty(mobileNum)) {
            String regEx = "^[1][\\d]{10}$";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(mobileNum);
            isCorrect = matcher.find();
        }
        return isCorrect;
    }

    /**
     * True when the cache holds no logged-in users, or returns null.
     */
    private boolean isNewAccount() {
        Set<String> allLoginUser = UserDateCacheUtil.getAllLoginUserBySDCard(mContext);
        if (null == allLoginUser || allLoginUser.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down is reported as unhandled and skips the superclass, so back does not go
        // through the dialog's usual handling. All other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Loads saved users. The drop-down arrow and both delete icons are hidden only when none
     * exist. The fields are pre-filled from the first user that has a non-null user name.
     */
    public void processLogic() {
        mAllUsers = AppUtil.getAllUserData(mContext);
        ArrayList<UserData> filterUser = getFilterUserData();
        if (null == filterUser || ((null != filterUser && filterUser.size() < 1))) {
            iv_more.setVisibility(View.GONE);
            iv_account_delete.setVisibility(View.INVISIBLE);
            iv_password_delete.setVisibility(View.INVISIBLE);
        }
        UserData userData = getFirstUserData();
        if (null != userData && null != userData.getUserName()) {
            setTextByUserData(userData);
        }
    }

    /**
     * Fills the fields from `userData` first. If a last-login name is cached, it replaces the
     * account. Its cached password replaces the password only when non-empty; otherwise the
     * password from `userData` stays.
     */
    private void setTextByUserData(UserData userData) {
        String lastLoginUserName = UserDateCacheUtil.getLastLoginUser(mContext);
        String passwordByUsername = UserDateCacheUtil.getPasswordByUsername(mContext, lastLoginUserName);

        JYSLLogUtil.d("lastLoginUserName = " + lastLoginUserName);

        mAccountEditText.setText(userData.getPassport());
        mPasswordEditText.setText(userData.getPassword());

        if(!TextUtils.isEmpty(lastLoginUserName)){
            mAccountEditText.setText(lastLoginUserName);
            if (!TextUtils.isEmpty(passwordByUsername)) {
                mPasswordEditText.setText(passwordByUsername);
            }
        }
    }

    /**
     * The loop keeps only the first element it sees. It returns null for an empty list.
     */
    private UserData getFirstUserData() {
        UserData firstUser = null;
        for (UserData user : mAllUsers) {
            if (null == firstUser) {
                firstUser = user;
            }
        }
        return firstUser;
    }

    /**
     * `super.show()` must come first: on the first show it runs `onCreate`, which creates the edit
     * texts. After that, the given account replaces any pre-filled one and the password is
     * cleared.
     */
    public void show(String acc) {
        super.show();

        mAccountEditText.setText(acc);
        mPasswordEditText.setText("");
    }
}
