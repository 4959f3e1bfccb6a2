/*
 * Shows a real-name verification page that collects a name and an ID number and submits them with
 * the user id and token taken from the login answer in the launch extras. onCreate picks a
 * container layout from the JYSL_NOMARKED config value and reads the extras. initTitle then builds
 * the title bar, inflates the form into the frame and binds its fields. A confirmed verification
 * and a tap on the title bar's right button both lead to goLogin. goLogin completes login in a way
 * chosen by the isReg and ismobile extras and then closes the activity.
 */
package com.telnero.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.framework.util.ToastUtil;
import cc.belvoza.framework.util.jyslHttp;
import cc.belvoza.openapi.JyslSDK;

import com.telnero.sdk.listener.JyslCallBack;
import com.telnero.sdk.model.JyslUserModel;
import com.telnero.sdk.result.JyslBaseResult;
import com.telnero.sdk.view.quickloginInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JyslUserAuth extends JyslBaseActivity{
    public Context mContext;
    private TextView jyslnew_title_bar_button_left,jyslnew_title_bar_title,jyslnew_title_bar_button_right;
    private RelativeLayout jyslnew_frame_relative;

    private Button btn_authsure;
    private EditText  ed_name, ed_idcard,ed_phonenum;
    private TextView  ed_errortips;



    //实名认证
    private   String isReg = "";
    /**
     * Holds the ismobile extra as text, like isReg above; goLogin compares the two only with
     * "true" and "false".
     */
    private   String    isMobile = "";
    /**
     * Login answer parsed from the data extra: it supplies user_id and sdk_token for the check,
     * and it is passed to the login call after id_check is set on success.
     */
    private JSONObject mJsonData = null;
    private String mPassword = "";
    private String mUsername = "";
    /**
     * Repeat-submit window in ms: a second tap within it is dropped and only logged.
     */
    private long mTimeOut = 4 * 1000; //防止重复提交，时间限定为4秒钟
    /**
     * Starting at 0 lets the first tap through, and the time is set before the request goes out,
     * so a reply that has not arrived yet still blocks repeats.
     */
    private long mLastIdCheckTime = 0; //上次实名认证的时间


    /**
     * Window feature and flags are set before setContentView, because requestWindowFeature has to
     * come before any content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Only "9130" and "game" select jyslnew_personal_center; every other value, including a
        // missing one read as "", falls to jyslnew_personal_center_3. viewBackKey tests the same
        // two values.
        String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED","");
        switch (type) {
            case "true":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_personal_center_3"));
                break;
            case "":
            case "0":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_personal_center_3"));
                break;
            case "9130":
            case "game":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_personal_center"));
                break;
            default:
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_personal_center_3"));
                break;
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Without extras the fields keep their empty defaults and mJsonData stays null.
        if (bundle != null){
            isReg = bundle.getString("isReg");
            isMobile = bundle.getString("ismobile");
            String tempData = bundle.getString("data");
            // A malformed data string is only printed, and mJsonData then stays null.
            try {
                mJsonData = new JSONObject(tempData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mUsername = bundle.getString("username");
            mPassword = bundle.getString("password");
        }

        // Runs after setContentView, since every view it looks up lives in the chosen layout.
        initTitle();


    }

    /**
     * Binds the title bar and then fills the frame with the verification form; userauth runs last
     * because its fields exist only once changeView has inflated that form.
     */
    private void initTitle(){
        //标題
        jyslnew_title_bar_button_left = (TextView)findViewById(ResourcesUtil.getViewID(mContext,"jyslnew_title_bar_button_left"));
        jyslnew_title_bar_title = (TextView)findViewById(ResourcesUtil.getViewID(mContext,"jyslnew_title_bar_title"));
        jyslnew_title_bar_button_right = (TextView)findViewById(ResourcesUtil.getViewID(mContext,"jyslnew_title_bar_button_right"));
        jyslnew_frame_relative = (RelativeLayout) findViewById(ResourcesUtil.getViewID(mContext,"jyslnew_frame_relativetmp"));
        // The right button skips verification and goes straight to finishing login.
        jyslnew_title_bar_button_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goLogin();
            }
        });
        jyslnew_title_bar_title.setText("实名认证");
        viewBackKey();

        changeView("jyslnew_personcenter_userauth");
        userauth();



    }



    /**
     * 完成按钮 调用登录接口
     */
    private void goLogin(){
        // There are four outcomes. isReg and ismobile both "true" log in at once. isReg "true"
        // with any other ismobile goes through the quick account pages first. isReg not "true"
        // with ismobile "false" logs in at once. Any other pair makes no login call.
        if(isReg.equals("true")){
            if (isMobile.equals("true")) {
                JyslUserModel.parseSuccessLogin(JyslSDK.getInstance().getActivity(), mJsonData, mUsername, mPassword, false);
            }else{
                // The account page is shown and dismissed at once; in this branch the login call
                // happens only inside the quickloginInfo callback.
                JyslQuickAccountInfoPage jyslQuickAccountInfoPage = new JyslQuickAccountInfoPage(JyslSDK.getInstance().getActivity(), mUsername, mPassword);

                jyslQuickAccountInfoPage.show();
                jyslQuickAccountInfoPage.dismiss();
                try {
                    quickloginInfo.Show(JyslSDK.getInstance().getActivity(), mUsername, mPassword, new JyslCallBack<JyslBaseResult>() {
                        @Override
                        public void onCallback(JyslBaseResult baseModel) {
                            JyslUserModel.parseSuccessLogin(JyslSDK.getInstance().getActivity(), mJsonData,  mUsername, mPassword, false);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }else{
            if (isMobile.equals("false")) {
                JyslUserModel.parseSuccessLogin(JyslSDK.getInstance().getActivity(), mJsonData, mUsername, mPassword, false);
            }
        }
        // The activity closes on every path, right after the login call or the callback
        // registration.
        try {

            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * 控制标题的返回按钮
     */
    private void viewBackKey(){
        // Hidden for the same two config values that choose the jyslnew_personal_center layout;
        // this class sets no listener on the left button.
        if (PlatformConfig.getInstance().getData("JYSL_NOMARKED","").equals("9130") || PlatformConfig.getInstance().getData("JYSL_NOMARKED","").equals("game")) {
            jyslnew_title_bar_button_left.setVisibility(View.GONE);
        }

    }

    /**
     * 动态加载view
     * @param uicode 布局名称
     */
    private void changeView(String uicode){
        // Inflated without attaching; any existing child is removed first so the frame holds only
        // the new page.
        View usercentView = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayoutId(mContext, uicode), null, false);
        if (jyslnew_frame_relative.getChildCount() > 0)
            jyslnew_frame_relative.removeAllViews();
        jyslnew_frame_relative.addView(usercentView);
    }


    private void userauth(){
        auth();

    }

    /**
     * 实名认证绑定事件
     */
    private void auth() {
        // Found through the activity because changeView has already added the form to the frame.
        ed_name = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "ed_name"));
        ed_idcard = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "ed_idcard"));
        ed_phonenum = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "ed_phonenum"));
        btn_authsure = (Button) findViewById(ResourcesUtil.getViewID(mContext, "btn_sure"));

        ed_errortips = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "ed_errortips"));
        // INVISIBLE keeps the tips' space in the layout while there is nothing to report.
        ed_errortips.setVisibility(View.INVISIBLE);

        setEditTextWithDelete(ed_name,ed_errortips);
        setEditTextWithDelete(ed_idcard,ed_errortips);
        setEditTextWithDelete(ed_phonenum,ed_errortips);

        btn_authsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authentication();
            }
        });


    }

    /**
     * 发送实名认证请求
     */
    private void authentication() {
        // Checks run in order and stop at the first hit: an empty name, then an empty ID number,
        // then the repeat window. With the 4000 ms window, a request sent at 10000 blocks a tap at
        // 12500 (2500 < 4000) and allows one at 14000.
        String str_name = ed_name.getText().toString().trim();
        String str_idcard = ed_idcard.getText().toString().trim();
        String str_phonenum = ed_phonenum.getText().toString().trim();

        if (str_name.equals("")){
            ed_errortips.setVisibility(View.VISIBLE);
            ed_errortips.setText("请输入正确的中文姓名");

        }else if(str_idcard.equals("")){
            ed_errortips.setVisibility(View.VISIBLE);
            ed_errortips.setText("请输入有效的证件号码");

        }else if(System.currentTimeMillis() - mLastIdCheckTime < mTimeOut) {
            // A blocked repeat changes nothing on screen.
            JYSLLogUtil.d("" + (mTimeOut / 1000) + "秒钟之内调用过该pay接口，无法继续调用");
        } else {
            mLastIdCheckTime = System.currentTimeMillis();
            String userid = mJsonData.optString("user_id");
            String sdk_token = mJsonData.optString("sdk_token");
            if (userid != null) {
                jyslHttp.SdkIdCheck(userid, sdk_token,str_name, str_idcard,new jyslHttp.HttpCallback() {

                    @Override
                    public void onSuccess(JSONObject data) {
                        // Success reuses goLogin, so the login step matches the title bar's right
                        // button, except that the answer now carries id_check.
                        ToastUtil.showToast(mContext,"验证成功！");
                        // The answer handed to the login path is marked verified: parseSuccessLogin
                        // sets JYSLConfigManager.idno_check from its id_check.
                        try {
                            mJsonData.put("id_check", "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        goLogin();


                    }

                    @Override
                    public void onFail(JSONObject data) {

                    }

                    @Override
                    public void onMessage(String msg) {
                        // Server messages share the tips line with the local validation errors.
                        ed_errortips.setVisibility(View.VISIBLE);
                        ed_errortips.setText(msg);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
            }
        }
    }


}
