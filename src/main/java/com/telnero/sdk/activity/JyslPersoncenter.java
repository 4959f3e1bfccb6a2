/*
 * Hosts the account center screen. It picks a root layout from the "JYSL_NOMARKED" platform
 * setting, then swaps sub-layouts into one frame container to show the account menu, real-name
 * verification, phone binding, password change and embedded web pages. Each screen's setup method
 * looks up its views after inflation and wires click handlers. These handlers check input, call
 * jyslHttp or JyslUserModel, and go back to the account menu on success. Web pages share one
 * WebView: webplugin exposes methods to page scripts, MyWebViewClient routes URLs and shows an
 * error panel, and MyWebChromeClient starts an image chooser whose result returns through
 * onActivityResult. The verification-code timer lives in JyslCommonModel, so leaving or switching
 * phone screens calls stopTimer.
 */
package com.telnero.sdk.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.update.updateProvider;
import cc.belvoza.framework.util.AppUtil;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.framework.util.ToastUtil;
import cc.belvoza.framework.util.UserData;
import cc.belvoza.framework.util.UserDateCacheUtil;
import cc.belvoza.framework.util.jyslHttp;
import cc.belvoza.openapi.JyslSDK;

import com.telnero.sdk.JYSLConfigManager;
import com.telnero.sdk.JYSLPlatform;
import com.telnero.sdk.JYSLResultCode;
import com.telnero.sdk.bean.JyslUserInfo;
import com.telnero.sdk.listener.JyslCallBack;
import com.telnero.sdk.model.JyslCommonModel;
import com.telnero.sdk.model.JyslUserModel;
import com.telnero.sdk.result.JyslBaseResult;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View fields are reassigned by each screen's setup method after changeView inflates that screen,
 * so a field only points at a live view while its screen is the one shown in the frame.
 */
public class JyslPersoncenter extends JyslBaseActivity {
	/**
	 * Request code for the chooser started in onShowFileChooser; onActivityResult handles a result
	 * only when it carries this code and a WebView callback is pending.
	 */
	public final static int INPUT_FILE_REQUEST_CODE = 1;
	public static final String EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION";
	/**
	 * Pending WebView upload callback, held from onShowFileChooser until onActivityResult delivers
	 * a value, then set back to null so a later chooser can register a new one.
	 */
	private ValueCallback<Uri[]> mFilePathCallback;
	/**
	 * String form of the provider URI of the file the camera was asked to write; used as the
	 * result when the camera returns without a data URI.
	 */
	private String mCameraPhotoPath;
	private TextView jyslnew_title_bar_button_left,jyslnew_title_bar_title,jyslnew_title_bar_button_right;
	private ImageView iv_close,iv_callback;
	private Button btn_save,btn_cancel;
	/**
	 * Frame whose single child is the screen currently shown; changeView empties it before adding
	 * the next layout.
	 */
	private RelativeLayout jyslnew_frame_relative;
	public Context mContext;
	private TextView jysl_personcenter_username,jysl_personcenter_logout,jysl_personcenter_authuser;
	private RadioButton jyslnew_bindphone,jyslnew_pwdedit,jysl_personcenter_logo,jyslnew_center_kefu;
	private TextView iv_logo;
	private  TextView jysl_personcenter_pwdphone;
	private  TextView jysl_personcenter_pwd;
	private LinearLayout include_personcenter_phone;
	private LinearLayout include_personcente_pwd;
	private ImageView iv_surepwd,iv_oldpwd,iv_newpwd;
	private Button btn_authsure,pwdOldbtn_sure,pwdOldbtn_cancel;
	private EditText ed_pwd,ed_surepwd,ed_oldpwd,ed_newpwd,ed_name,ed_idcard,ed_phonenum;
	private TextView ed_errortips;
	private ImageView jysl_iv_surepwd_see,jysl_iv_pwd_see,jysl_iv_phone_delete,jysl_iv_phone_delete2,jysl_iv_oldpwd_see,jysl_iv_newpwd_see;//ImageView id

	/**
	 * Minimum gap in milliseconds between two accepted real-name submissions; a tap at 10000 ms
	 * blocks further submissions until 14000 ms.
	 */
	private long mTimeOut = 4*1000;		//防止重复提交，时间限定为4秒钟
	/**
	 * Time of the last accepted real-name submission; starting at 0 lets the first tap through,
	 * because the current time is far larger than 4000.
	 */
	private long mLastIdCheckTime = 0;

	private EditText et_mobile = null;      //手机号码
	private EditText jysl_edt_veficode = null;      //验证码
	private EditText et_pwd = null;  //密码输入框
	private Button jysl_get_veticode = null; //获取验证码按钮
	private Button btn_sure = null;    //确认按钮
	private ImageView jysl_iv_password_delete4 = null;    //删除密码边框
	EditText et_phonenum;
	Button btn_bind;
	LinearLayout webError=null;
	/**
	 * URL that failed to load, set by onReceivedError and cleared by onPageStarted; tapping the
	 * error panel reloads it only when it is not empty.
	 */
	private String weberrorurl="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// requestWindowFeature must run before setContentView, or Android throws because content
		// has already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Only "9130" and "game" get the "jyslnew_personal_center" root layout; every other value,
		// including the empty default, gets "jyslnew_personal_center_3".
		String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED","");
		switch (type){
			case "9130":
			case "game":
				setContentView(ResourcesUtil.getLayoutId(mContext,"jyslnew_personal_center"));
				break;
			case "true":
			case "0":
			default:
				setContentView(ResourcesUtil.getLayoutId(mContext,"jyslnew_personal_center_3"));
				break;
		}
		// initTitle must come first, because changeui writes to the title view; changeui("") falls
		// to the default branch and builds the account menu, which openview may then replace based
		// on the launch extras.
		initTitle();
		changeui("");
		openview();
	}


	/**
	 * Binds the title bar, which sits outside the swapped frame. The right button stops the code
	 * timer and closes the activity. The left button returns to the account menu until webpageInit
	 * replaces its handler for web pages.
	 */
	private void initTitle(){
		jyslnew_title_bar_button_left = (TextView) findViewById(ResourcesUtil.getViewID(mContext,"jyslnew_title_bar_button_left"));
		jyslnew_title_bar_title = (TextView) findViewById(ResourcesUtil.getViewID(mContext,"jyslnew_title_bar_title"));
		jyslnew_title_bar_button_right = (TextView) findViewById(ResourcesUtil.getViewID(mContext,"jyslnew_title_bar_button_right"));
		jyslnew_frame_relative = (RelativeLayout) findViewById(ResourcesUtil.getViewID(mContext,"jyslnew_frame_relativetmp"));
		jyslnew_title_bar_button_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					JyslCommonModel.stopTimer();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		jyslnew_title_bar_button_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JyslCommonModel.stopTimer();
				changeui("jyslnew_personcenter_usercenter");
			}
		});
	}
	/**
	 * Reads the "type" launch extra: "kefu" opens the customer-service web page, and "usercenter"
	 * or any other value rebuilds the account menu. Without extras the menu built in onCreate
	 * stays.
	 */
	private void openview(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String type =  bundle.getString("type");
			switch (type){
				case "usercenter":
					changeui("jyslnew_personcenter_usercenter");
					break;
				case "kefu":
					customerService();
					break;
				default:
					changeui("jyslnew_personcenter_usercenter");
					break;
			}
		}
	}

	/**
	 * Switches the frame to the screen named by uicode; an empty or unknown code shares the
	 * account-menu branch through the default label.
	 */
	private void changeui(String uicode){
		switch (uicode){
			case "jyslnew_personcenter_usercenter":
			default:
				jyslnew_title_bar_title.setText("账户中心");
				String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED","");
				// Maps the setting to a key: "game"→1, "9130"→2, ""→4, "0"→5, "true"→0, anything
				// else stays -1. Only keys 1 and 2 behave differently; the rest all show the "_3"
				// menu layout.
				int key = -1;
				switch (type){
					case "game":
						key =1;
						break;
					case "9130":
						key =2;
						break;
					case "":
						key =4;
						break;
					case "0":
						key =5;
						break;
					case "true":
						key =0;
						break;
				}
				switch (key){
					case 1:
					case 2:
						// For key 1 or 2 the stored "orientation" setting (default "0") is copied
						// into the shared JyslSDKConfig field. For example, "game" with
						// orientation "1" gives portrait and "jyslnew_personcenter_usercenter_2",
						// while any other orientation gives landscape and the plain layout.
						JyslSDKConfig.JYSL_GAME_ORIENTATION = PlatformConfig.getInstance().getData("orientation","0");
						if (JyslSDKConfig.JYSL_GAME_ORIENTATION.equals("1")) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
							changeView("jyslnew_personcenter_usercenter_2");
						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
							changeView("jyslnew_personcenter_usercenter");
						}
						// The back button is hidden on the menu for these two types; viewBackKey
						// shows it again on sub-screens.
						jyslnew_title_bar_button_left.setVisibility(View.GONE);
						break;
					case 4:
						changeView("jyslnew_personcenter_usercenter_3");
						break;
					case 5:
						changeView("jyslnew_personcenter_usercenter_3");
						break;
					default:
						changeView("jyslnew_personcenter_usercenter_3");
						break;
				}
				// usercenter and usercenterListener must run after changeView, because
				// findViewById only finds views in the freshly inflated menu.
				usercenter();
				usercenterListener();
				break;
			case "jyslnew_personcenter_userauth":
				jyslnew_title_bar_title.setText("实名认证");
				// The title bar is outside the frame, so calling viewBackKey before or after
				// changeView gives the same result.
				viewBackKey();
				changeView(uicode);
				userauth();
				break;
			case "jyslnew_personcenter_pwdedit":
				jyslnew_title_bar_title.setText("密码修改");
				changeView(uicode);
				viewBackKey();
				pwdEdit();
				break;
			case "jyslnew_personcenter_bindphone":
				jyslnew_title_bar_title.setText("手机绑定");
				changeView(uicode);
				viewBackKey();
				bindphone();
				break;
			// Only swaps in the web layout; callers set the title first and call webOpenpage
			// afterwards, because the WebView exists only once this layout is inflated.
			case "jyslnew_personcenter_web":
				changeView(uicode);
				break;
		}
	}

	/**
	 * Shows the back button only for "9130" and "game", the two types whose menu hides it; for
	 * other types its visibility is left as it was.
	 */
	private void viewBackKey(){
		if (PlatformConfig.getInstance().getData("JYSL_NOMARKED","").equals("9130")||PlatformConfig.getInstance().getData("JYSL_NOMARKED","").equals("game")){
			jyslnew_title_bar_button_left.setVisibility(View.VISIBLE);
		}
	}
	private void changeView(String uicode){
		// Inflates by layout name without a parent; removing earlier children keeps exactly one
		// screen in the frame.
		View usercentView = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayoutId(mContext,uicode), null, false);
		if(jyslnew_frame_relative.getChildCount() > 0){
			jyslnew_frame_relative.removeAllViews();
		}
		jyslnew_frame_relative.addView(usercentView);
	}

	 //用户中心
	private void usercenter(){
		jysl_personcenter_username = (TextView) findViewById(ResourcesUtil.getViewID(mContext,"jysl_personcenter_username"));
		jysl_personcenter_logout = (TextView) findViewById(ResourcesUtil.getViewID(mContext,"jysl_personcenter_logout"));
		jysl_personcenter_authuser = (TextView) findViewById(ResourcesUtil.getViewID(mContext,"jysl_personcenter_authuser"));
		jyslnew_bindphone = (RadioButton) findViewById(ResourcesUtil.getViewID(mContext,"jyslnew_bindphone"));
		jyslnew_pwdedit = (RadioButton) findViewById(ResourcesUtil.getViewID(mContext,"jyslnew_pwdedit"));
		jysl_personcenter_logo = (RadioButton) findViewById(ResourcesUtil.getViewID(mContext,"jysl_personcenter_logo"));
		jyslnew_center_kefu = (RadioButton) findViewById(ResourcesUtil.getViewID(mContext,"jyslnew_center_kefu"));
		// setFlags replaces the whole flag set with underline only, which is why anti-aliasing is
		// switched on again on the following lines.
		jysl_personcenter_logout.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		jysl_personcenter_authuser.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		jysl_personcenter_logout.getPaint().setAntiAlias(true);//抗锯齿
		jysl_personcenter_authuser.getPaint().setAntiAlias(true);//抗锯齿
		JyslUserInfo user = JyslUserModel.getLoginUserInfo();
		if(user!=null){
			// The label shows the nickname, falling back to the user name when the nickname is
			// empty; for example nickname "" and user name "abc" show "账户：abc". With no logged-in
			// user the label keeps its layout text.
			String nickname = user.getNickName();
			String userName = user.getUserName();
			if(nickname.equals("")){
				nickname=userName;
			}
			jysl_personcenter_username.setText("账户："+ nickname);
		}

	}

	private void usercenterListener(){
		// Logout closes the activity and calls platform logout. The uid/account JSON is built
		// before the shared JyslSDKConfig fields are cleared, so the result callback receives the
		// old values rather than empty strings. Then the change-account callback is told of
		// success.
		jysl_personcenter_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				JYSLPlatform.getInstance().logout(mContext,null);
				JSONObject js = new JSONObject();
				try {
					js.put("uid", JyslSDKConfig.sUid);
					js.put("account",JyslSDKConfig.sAccount);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JyslSDKConfig.sAccount = JyslSDKConfig.sUid = JyslSDKConfig.sUserName = JyslSDKConfig.sToken = "";
				JyslSDK.getInstance().getResultCallback().onResult(7, js);
				JYSLConfigManager.getChangeAccountCallback().onCallback(new JyslBaseResult(JYSLResultCode.SUCCESS,""));
			}
		});
		jysl_personcenter_authuser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// idno_check is the global flag set when verification succeeds; once it is set, a
				// toast is shown instead of the form.
				if(JYSLConfigManager.idno_check){
					ToastUtil.showMessage(mContext,ResourcesUtil.getStringId(mContext,"jysl_authentication_alread"));
				}else {
					changeui("jyslnew_personcenter_userauth");
				}
			}
		});
		jyslnew_bindphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeui("jyslnew_personcenter_bindphone");
			}
		});
		jyslnew_pwdedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeui("jyslnew_personcenter_pwdedit");
			}
		});
		// findViewById returns null when the current menu layout lacks this button, so the
		// listener is attached only when the button exists.
		if (jyslnew_center_kefu!=null){
			jyslnew_center_kefu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a logged-in user, empty id and token strings are passed into the URL
					// builder.
					String userId = "";
					String token = "";
					JyslUserInfo user = JyslUserModel.getLoginUserInfo();
					if(user!=null) {
						userId = user.getUserId();
						token = user.getSdkToken();
					}
					String url = jyslHttp.SdkOpenUrl(userId,token,"kefuonline");
					Intent intent=new Intent();    //创建Intent对象
					intent.setClass(mContext, JyslGoWebsiteActivity.class);    //将要跳转到的Activity类传递给Intent对象
					intent.putExtra("url",url);//数据是使用Intent传递的
					mContext.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Each web entry sets its title, swaps in the web layout, then loads the page for its key;
	 * changeui's web branch leaves the title alone, so the text set here stays.
	 */
	private void website(){
		jyslnew_title_bar_title.setText("官网");
		changeui("jyslnew_personcenter_web");
		webOpenpage("website");
	}

	private void usernews(){
		jyslnew_title_bar_title.setText("资讯中心");
		changeui("jyslnew_personcenter_web");
		webOpenpage("news");
	}

	private void useremail(){
		jyslnew_title_bar_title.setText("我的邮件");
		changeui("jyslnew_personcenter_web");
		webOpenpage("msg");
	}

	private void useregif(){
		jyslnew_title_bar_title.setText("礼包");
		changeui("jyslnew_personcenter_web");
		webOpenpage("git");
	}
	private void customerService(){
		jyslnew_title_bar_title.setText("客服中心");
		changeui("jyslnew_personcenter_web");
		webOpenpage("kefu");
	}
	/**
	 * userauth(用户实名认证)
	 *
	 */
	private void userauth(){
		auth();
	}
	/**
	 * btn_sure and btn_authsure both bind the same "btn_sure" view; the click handler is attached
	 * through btn_authsure. The error tip starts hidden and is passed to setEditTextWithDelete for
	 * each field.
	 */
	private void auth(){
		btn_sure = (Button)findViewById(ResourcesUtil.getViewID(mContext,"btn_sure"));
		ed_name = (EditText) findViewById(ResourcesUtil.getViewID(mContext,"ed_name"));
		ed_idcard = (EditText) findViewById(ResourcesUtil.getViewID(mContext,"ed_idcard"));
		ed_phonenum = (EditText) findViewById(ResourcesUtil.getViewID(mContext,"ed_phonenum"));
		btn_authsure = (Button)findViewById(ResourcesUtil.getViewID(mContext,"btn_sure"));
		ed_errortips = (TextView) findViewById(ResourcesUtil.getViewID(mContext,"ed_errortips"));
		ed_errortips.setVisibility(View.INVISIBLE);
		setEditTextWithDelete(ed_name,ed_errortips);
		setEditTextWithDelete(ed_idcard,ed_errortips);
		setEditTextWithDelete(ed_phonenum,ed_errortips);
		btn_authsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authentication();
			}
		});
	}

	private void authentication(){//实名认证接口
		String str_name = ed_name.getText().toString().trim();
		String str_idcard = ed_idcard.getText().toString().trim();
		String str_phonenum = ed_phonenum.getText().toString().trim();
		// Checks run in order, name first and then id number, and the first empty field sets the
		// tip text.
		if (str_name.equals("")){
			ed_errortips.setVisibility(View.VISIBLE);
			ed_errortips.setText("请输入正确的中文姓名");
		}else if (str_idcard.equals("")){
			ed_errortips.setVisibility(View.VISIBLE);
			ed_errortips.setText("请输入有效的证件号码");
		}else{
			//实名认证
			if (System.currentTimeMillis() - mLastIdCheckTime < mTimeOut) {
				JYSLLogUtil.d((mTimeOut / 1000) + "秒钟之内调用过该pay接口，无法继续调用");
				return;
			}
			mLastIdCheckTime = System.currentTimeMillis();
			JyslUserInfo userdata = JyslUserModel.getLoginUserInfo();
			if(userdata != null) {
				jyslHttp.SdkIdCheck(userdata.getUserId(), userdata.getSdkToken(), str_name, str_idcard, new jyslHttp.HttpCallback() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						ToastUtil.showToast(mContext,"验证成功！");
						// Setting the global flag makes the menu's verification link show the
						// already-verified toast from then on.
						JYSLConfigManager.idno_check=true;
					}
					@Override
					public void onFail(JSONObject jsonObject) {
					}

					@Override
					public void onMessage(String info) {
						// Server message text is shown in the inline tip rather than as a toast.
						ed_errortips.setVisibility(View.VISIBLE);
						ed_errortips.setText(info);
					}

					@Override
					public void onComplete() {
					}
				});
			}
		}

	}

	/**
	 * btn_cancel is looked up twice with the same id; both calls give the same view. The code
	 * button passes the "bind" purpose and the button itself to JyslCommonModel.getVerCode.
	 */
	private void bindphone(){
		btn_bind = (Button)findViewById(ResourcesUtil.getViewID(mContext,"btn_bind"));
		btn_cancel = (Button)findViewById(ResourcesUtil.getViewID(mContext,"btn_cancel"));
		et_phonenum = (EditText) findViewById(ResourcesUtil.getViewID(mContext,"et_phonenum"));
		jysl_edt_veficode = (EditText) findViewById(ResourcesUtil.getViewID(mContext,"jysl_edt_veficode"));
		jysl_get_veticode = (Button) findViewById(ResourcesUtil.getViewID(mContext,"jysl_get_veticode"));
		jysl_iv_phone_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mContext,"jysl_iv_phone_delete"));
		btn_cancel = (Button) findViewById(ResourcesUtil.getViewID(mContext,"btn_cancel"));
		setEditTextWithDelete(et_phonenum,jysl_iv_phone_delete);
		btn_bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phonenum = et_phonenum.getText().toString().trim();
				String smscode = jysl_edt_veficode.getText().toString().trim();
				// The phone number is checked before the SMS code, so only the first missing value
				// is reported.
				if (TextUtils.isEmpty(phonenum)) {
					ToastUtil.showToast(mContext, "请输入手机号码");
				} else if(TextUtils.isEmpty(smscode)) {
					ToastUtil.showToast(mContext, "请输入验证码");
				} else {
					jyslHttp.SdkBindPhone(phonenum, smscode, JyslUserModel.getLoginUserInfo().getUserId(), JyslUserModel.getLoginUserInfo().getSdkToken(), new jyslHttp.HttpCallback() {
						@Override
						public void onSuccess(JSONObject jsonObject) {
							ToastUtil.showToast(mContext,"手机绑定成功！");
							// The code timer is stopped before leaving, so the countdown does not
							// carry over into the menu.
							JyslCommonModel.stopTimer();
							changeui("jyslnew_personcenter_usercenter");
						}

						@Override
						public void onFail(JSONObject jsonObject) {
						}

						@Override
						public void onMessage(String info) {
							ToastUtil.showToast(mContext,info);
						}

						@Override
						public void onComplete() {
						}
					});
				}
			}
		});
		jysl_get_veticode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_phonenum.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showToast(mContext, "手机号码不能为空");
				} else {
					JyslCommonModel.getVerCode((Activity)mContext, jysl_get_veticode ,phone,"bind");
				}

			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JyslCommonModel.stopTimer();
				changeui("jyslnew_personcenter_usercenter");
			}
		});
	}

	 /**
	  * pwdEdit(用户修改密码)
	  *
	  */
	private void pwdEdit(){
		// Two tabs share one screen: the phone-code form and the old-password form. It starts on
		// the old-password tab, but both setup methods run now so both forms have their listeners.
		// The active tab label is colored #f06666 and the inactive one #aba9aa.
		jysl_personcenter_pwdphone = (TextView) findViewById(ResourcesUtil.getViewID(mContext,"jysl_personcenter_pwdphone"));
		jysl_personcenter_pwd = (TextView) findViewById(ResourcesUtil.getViewID(mContext,"jysl_personcenter_pwd"));
		include_personcenter_phone = (LinearLayout) findViewById(ResourcesUtil.getViewID(mContext,"include_personcenter_phone"));
		include_personcente_pwd = (LinearLayout) findViewById(ResourcesUtil.getViewID(mContext,"include_personcente_pwd"));
		include_personcenter_phone.setVisibility(View.GONE);
		include_personcente_pwd.setVisibility(View.VISIBLE);
		pwdEditByOld();
		pwdEditPhone();
		jysl_personcenter_pwdphone.setTextColor(Color.parseColor("#aba9aa"));
		jysl_personcenter_pwd.setTextColor(Color.parseColor("#f06666"));
		jysl_personcenter_pwdphone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		jysl_personcenter_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		jysl_personcenter_pwdphone.getPaint().setAntiAlias(true);//抗锯齿
		jysl_personcenter_pwd.getPaint().setAntiAlias(true);//抗锯齿
		jysl_personcenter_pwdphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				include_personcenter_phone.setVisibility(View.VISIBLE);
				include_personcente_pwd.setVisibility(View.GONE);
				pwdEditPhone();
				jysl_personcenter_pwdphone.setTextColor(Color.parseColor("#f06666"));
				jysl_personcenter_pwd.setTextColor(Color.parseColor("#aba9aa"));
				jysl_personcenter_pwdphone.invalidate();
				jysl_personcenter_pwd.invalidate();
			}
		});
		jysl_personcenter_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going to the old-password tab stops the code timer, because the countdown
				// belongs to the phone tab.
				JyslCommonModel.stopTimer();
				include_personcenter_phone.setVisibility(View.GONE);
				include_personcente_pwd.setVisibility(View.VISIBLE);
				pwdEditByOld();
				jysl_personcenter_pwdphone.setTextColor(Color.parseColor("#aba9aa"));
				jysl_personcenter_pwd.setTextColor(Color.parseColor("#f06666"));
				jysl_personcenter_pwdphone.invalidate();
				jysl_personcenter_pwd.invalidate();
			}
		});
	}


	/**
	 * Binds the phone-code password form. "jysl_get_veticode", "btn_sure" and "btn_cancel" share
	 * ids with other screens, so the fields are reassigned to the views of this layout.
	 */
	private void pwdEditPhone(){
		et_mobile = (EditText) findViewById(ResourcesUtil.getViewID(mContext,"et_mobile_phone"));
		jysl_edt_veficode = (EditText) findViewById(ResourcesUtil.getViewID(mContext,"jysl_edt_veficode_phone"));
		jysl_get_veticode = (Button) findViewById(ResourcesUtil.getViewID(mContext,"jysl_get_veticode"));
		et_pwd = (EditText) findViewById(ResourcesUtil.getViewID(mContext,"et_pwd_phone"));
		btn_sure = (Button) findViewById(ResourcesUtil.getViewID(mContext,"btn_sure"));
		btn_cancel = (Button) findViewById(ResourcesUtil.getViewID(mContext,"btn_cancel"));
		jysl_iv_phone_delete2 = (ImageView) findViewById(ResourcesUtil.getViewID(mContext,"jysl_iv_phone_delete2"));
		jysl_iv_password_delete4 = (ImageView) findViewById(ResourcesUtil.getViewID(mContext,"jysl_iv_password_delete4"));
		jysl_iv_pwd_see = (ImageView) findViewById(ResourcesUtil.getViewID(mContext,"jysl_iv_pwd_see"));
		setEditTextWithDelete(et_mobile,jysl_iv_phone_delete2);
		setEditTextWithDelete(et_pwd,jysl_iv_password_delete4);
		jysl_iv_pwd_see.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPasswordTransformat(et_pwd,jysl_iv_pwd_see, "solvizo_see", "solvizo_nosee");
			}
		});
		jysl_get_veticode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phonenum = et_mobile.getText().toString().trim();
				if (TextUtils.isEmpty(phonenum)) {
					ToastUtil.showToast(mContext, "请输入手机号码");
				} else{
					JyslCommonModel.getVerCode((Activity)mContext, jysl_get_veticode ,phonenum, "editpwd");
				}
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phonenum = et_mobile.getText().toString().trim();
				String smsCode = jysl_edt_veficode.getText().toString().trim();
				String nomalPwd = et_pwd.getText().toString().trim();
				// The user-name argument is always passed as an empty string from here.
				userNameFind("",phonenum,smsCode,nomalPwd);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JyslCommonModel.stopTimer();
				changeui("jyslnew_personcenter_usercenter");
			}
		});
	}
	/**
	 * Validates in order: phone, SMS code, password present, then password length of 6 to 12
	 * characters. For example "abc12" (5) is rejected and "abcdef" passes.
	 */
	private void userNameFind(String userName,String phonenum,String smsCode,final String nomalPwd){
		if(TextUtils.isEmpty(phonenum)){
			ToastUtil.showToast(mContext, "请输入手机号码");
		}else if(TextUtils.isEmpty(smsCode)) {
			ToastUtil.showToast(mContext, "验证码为空");
		}else if(TextUtils.isEmpty(nomalPwd)){
			ToastUtil.showToast(mContext, "请输入密码");
		} else if(nomalPwd.length()<6||nomalPwd.length()>12) {
			ToastUtil.showToast(mContext, "密码过短,密码为6-12个字母或数字");
		}else {
			jyslHttp.SdkEditPwd(phonenum, smsCode, nomalPwd, new jyslHttp.HttpCallback() {
				@Override
				public void onSuccess(JSONObject jsonObject) {
					JyslCommonModel.stopTimer();
					ToastUtil.showToast(mContext, "修改密码成功！");
					JyslUserInfo userinfo = JyslUserModel.getLoginUserInfo();
					if(userinfo!=null) {
                        // Saved credentials are updated only when the logged-in name matches the
                        // stored UserData name. In that case the new password goes to UserData,
                        // the saved file, the login info and the login cache, auto-login is turned
                        // off, and UserData is written back to the platform.
                        UserData userData = JYSLPlatform.getInstance().getUserData();
                        if (userinfo.getUserName().equals(userData.getUserName())) {
                            userData.setPassword(nomalPwd);
                            AppUtil.saveDatatoFile(userData);
                            if(JyslUserModel.getLoginUserInfo().getUserName().equals(userinfo.getUserName())) {
                                JyslUserModel.getLoginUserInfo().setPassword(nomalPwd);
                            }
                            UserDateCacheUtil.saveLoginUser(JyslSDK.getInstance().getActivity(),userinfo.getUserName(),nomalPwd, true);
                            UserDateCacheUtil.setCanAutoLogin(false);
                            JYSLPlatform.getInstance().setUserData(userData);
                        }
                        // Returns to the menu only when a logged-in user exists; otherwise the
                        // form stays on screen after the success toast.
                        changeui("jyslnew_personcenter_usercenter");
                    }
				}
				@Override
				public void onFail(JSONObject jsonObject) {

				}
				@Override
				public void onMessage(String info) {
					ToastUtil.showToast(mContext, info);
				}
				@Override
				public void onComplete() {

				}
			});
		}
	}

	/**
	 * Binds the old-password form; each password field gets a show/hide toggle using the
	 * "solvizo_see" and "solvizo_nosee" resources, and the delete helpers get empty callbacks.
	 */
	private void pwdEditByOld(){
		ed_oldpwd = (EditText) findViewById(ResourcesUtil.getViewID(mContext,"ed_oldpwd"));
		ed_newpwd = (EditText) findViewById(ResourcesUtil.getViewID(mContext,"ed_newpwd"));
		ed_surepwd = (EditText) findViewById(ResourcesUtil.getViewID(mContext,"ed_surepwd"));
		iv_oldpwd = (ImageView) findViewById(ResourcesUtil.getViewID(mContext,"iv_oldpwd"));
		iv_newpwd = (ImageView) findViewById(ResourcesUtil.getViewID(mContext,"iv_newpwd"));
		iv_surepwd = (ImageView) findViewById(ResourcesUtil.getViewID(mContext,"iv_surepwd"));
		jysl_iv_oldpwd_see = (ImageView) findViewById(ResourcesUtil.getViewID(mContext,"jysl_iv_oldpwd_see"));
		jysl_iv_newpwd_see = (ImageView) findViewById(ResourcesUtil.getViewID(mContext,"jysl_iv_newpwd_see"));
		jysl_iv_surepwd_see = (ImageView) findViewById(ResourcesUtil.getViewID(mContext,"jysl_iv_surepwd_see"));
		pwdOldbtn_sure = (Button)findViewById(ResourcesUtil.getViewID(mContext,"pwdOldbtn_sure"));
		pwdOldbtn_cancel = (Button)findViewById(ResourcesUtil.getViewID(mContext,"pwdOldbtn_cancel"));
		setEditTextWithDelete(ed_oldpwd,iv_oldpwd,new JyslCallBack<JyslBaseResult>() {
			@Override
			public void onCallback(JyslBaseResult result) {
			}
		});
		setEditTextWithDelete(ed_newpwd,iv_newpwd,new JyslCallBack<JyslBaseResult>() {
			@Override
			public void onCallback(JyslBaseResult result) {
			}
		});
		setEditTextWithDelete(ed_surepwd,iv_surepwd,new JyslCallBack<JyslBaseResult>() {
			@Override
			public void onCallback(JyslBaseResult result) {
			}
		});

		pwdOldbtn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePwd();
			}
		});

		jysl_iv_oldpwd_see.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPasswordTransformat(ed_oldpwd,jysl_iv_oldpwd_see, "solvizo_see", "solvizo_nosee");
			}
		});
		jysl_iv_newpwd_see.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPasswordTransformat(ed_newpwd,jysl_iv_newpwd_see, "solvizo_see", "solvizo_nosee");
			}
		});
		jysl_iv_surepwd_see.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPasswordTransformat(ed_surepwd,jysl_iv_surepwd_see, "solvizo_see", "solvizo_nosee");
			}
		});

		pwdOldbtn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeui("jyslnew_personcenter_usercenter");
			}
		});
	}

	private void changePwd(){
		final String str_oldpwd=ed_oldpwd.getText().toString().trim();
		String str_newpwd=ed_newpwd.getText().toString().trim();
		String str_surepwd=ed_surepwd.getText().toString().trim();
		if(TextUtils.isEmpty(str_oldpwd)){
			ToastUtil.showToast(mContext, "请输入原密码");
		} else if (TextUtils.isEmpty(str_newpwd)) {
			ToastUtil.showToast(mContext, "新密码 (6-12个字母或数字)");
		}else if (TextUtils.isEmpty(str_surepwd)) {
			ToastUtil.showToast(mContext, "确认新密码 (6-12个字母或数字)");
		}else if(str_newpwd.getBytes().length<6||str_newpwd.getBytes().length>12) {
			ToastUtil.showToast(mContext, "请输入密码 (6-12个字母或数字)");
		}else if (!str_newpwd.equals(str_surepwd)) {
			ToastUtil.showToast(mContext, "两次新密码输入不一致");
		}else if (str_newpwd.equals(str_surepwd)&&str_surepwd.equals(str_oldpwd)) {
			ToastUtil.showToast(mContext, "新密码不能与旧密码一致");
		}else {
			JyslUserInfo userinfo = JyslUserModel.getLoginUserInfo();
			if(userinfo!=null) {
				// The confirmation value is sent as the new password; it equals str_newpwd at this
				// point. Only result code 1 returns to the menu.
				JyslUserModel.changePwd(userinfo.getUserId(), userinfo.getSdkToken(), userinfo.getUserName(), str_oldpwd, str_surepwd, new JyslCallBack<JyslBaseResult>() {
					@Override
					public void onCallback(JyslBaseResult result) {
						if(result.getCode()==1) {
							changeui("jyslnew_personcenter_usercenter");
						}
					}
				});
			}
		}
	}
	/**
	 * Configures the WebView, then loads only when a user is logged in; otherwise the page stays
	 * empty. The bridge object is added before loadUrl, so the loaded page can see it.
	 */
	private void webOpenpage(String page){
		webpageInit();
		JyslUserInfo user = JyslUserModel.getLoginUserInfo();
		if(user!=null){
			String url = jyslHttp.SdkOpenUrl(user.getUserId(),user.getSdkToken(),page);
			mWebView.addJavascriptInterface(new webplugin(), webplugin.ANDROIDJSPLUG);
			mWebView.loadUrl(url);
		}
	}
	private WebView mWebView;
	/**
	 * Looks up the WebView and error panel in the inflated web layout, so this must run after
	 * changeui has swapped that layout in.
	 */
	private void webpageInit(){
		mWebView=(WebView)findViewById(ResourcesUtil.getViewID(mContext,"openwebview"));
		webError=(LinearLayout)findViewById(ResourcesUtil.getViewID(mContext,"openwebviewerror"));

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAllowFileAccess(false);//设置允许访问文件数据  不允许，提高了安全性
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
		webSettings.setDatabaseEnabled(true);   //开启 database storage API 功能
		webSettings.setGeolocationEnabled(true);//开启 Geolocation 功能
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setAllowContentAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Images load automatically on KitKat and newer; on older versions automatic image loading
		// is turned off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());

		// Replaces the title's left-button handler from initTitle: it walks back through WebView
		// history and returns to the menu once there is none.
		jyslnew_title_bar_button_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}else{
					changeui("jyslnew_personcenter_usercenter");
				}
			}
		});

		webError.setVisibility(View.GONE);
		webError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!weberrorurl.equals("")){
					mWebView.loadUrl(weberrorurl);
				}
			}
		});
	}




	/**
	 * Creates an empty file in the app's internal files directory. Its name is "JPEG_" plus the
	 * current time as yyyyMMdd_HHmmss and an underscore, then a part generated by createTempFile,
	 * then ".jpg".
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new 	Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = getFilesDir();
		return File.createTempFile(imageFileName,".jpg",storageDir);
	} 
	

	
	private void showLoadingDialog(){
		
	}
	
	private void closeLoadingDialog(){
		
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, or a result arriving with no pending callback, go to the base
		// class.
		if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// Results: OK with a data string gives that URI; OK without data gives the camera file URI
		// if one was set; any other result code gives null.
		Uri[] results = null;
		// Check that the response is a good one
		if (resultCode == Activity.RESULT_OK) {
			if(data == null || data.getDataString() == null) {
				// If there is no data uri, then we may have taken a photo
				if(mCameraPhotoPath != null) {
					results = new Uri[]{Uri.parse(mCameraPhotoPath)};
				}
			} else {
				String dataString = data.getDataString();
				if (dataString != null) {
					results = new Uri[]{ Uri.parse(dataString) };
				}
			}
		}
		// The callback always receives a value, null included, and is then cleared so the WebView
		// can open another chooser.
		mFilePathCallback.onReceiveValue(results);
		mFilePathCallback = null;
		return;
	}



	/**
	 * Methods callable from page scripts through the object registered as "webplugin". Bridge
	 * calls arrive on a WebView background thread, so the methods that touch the WebView or start
	 * activities post to the UI thread.
	 */
	public class webplugin{
		public static final String ANDROIDJSPLUG="webplugin";
		//@JavascriptInterface注解,这个注解是用于向Js暴露方法如果不添加这个注解,在Js端不能调用
		@JavascriptInterface
		public void closeweb(){
			finish();
		}
		@JavascriptInterface
		public void refresh(){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mWebView.reload();
				}
			});
		}
		@JavascriptInterface
		public void back(){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						if (mWebView != null && mWebView.canGoBack()) {
							mWebView.goBack();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void opengift(final String url){
			try{
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent=new Intent();    //创建Intent对象
						intent.setClass(mContext, JyslGoWebsiteActivity.class);    //将要跳转到的Activity类传递给Intent对象
						intent.putExtra("url", url);//数据是使用Intent传递的
						//跳转Activity
						mContext.startActivity(intent);
					}
				});
			}catch (Exception e){e.printStackTrace();}
		}
		@JavascriptInterface
		public void openkefuonline(final String url){
			try{
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent=new Intent();    //创建Intent对象
						intent.setClass(mContext, JyslGoWebsiteActivity.class);    //将要跳转到的Activity类传递给Intent对象
						intent.putExtra("url", url);//数据是使用Intent传递的
						//跳转Activity
						mContext.startActivity(intent);
					}
				});
			}catch (Exception e){e.printStackTrace();}
		}
		@JavascriptInterface
		public void callphone(String phone){
			//		android.intent.action.DIAL 拨打电话的意图
			Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
		@JavascriptInterface
		public void paySuccess(){}
		@JavascriptInterface
		public void payFail(){}
		@JavascriptInterface
		public void backGame(){}
		@JavascriptInterface
		public void errorBackGame(){}
		@JavascriptInterface
		public void copy(String str){
			try{
				// Uses the android.content ClipboardManager; any exception is caught and ignored.
				ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cm.setText(str);
			}catch(Exception e){}
		}

	}


	/**
	 * Routes page navigation and shows or clears the error panel as loads start and fail.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			JYSLLogUtil.d( "shouldOverrideUrlLoading : "+url);
			if(Uri.parse(url).getScheme()==null){
				url = "http://"+url;
			}
			showLoadingDialog();
			if (url.startsWith("http:") || url.startsWith("https:")) {
				// An http(s) link ending in ".apk" is handed to an ACTION_VIEW intent and the
				// WebView does not load it; other http(s) links use the default handling and load
				// in the WebView.
				if(url.endsWith(".apk")) {
					closeLoadingDialog();
					Uri uri = Uri.parse(url);
					Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri); 
					((Activity)mContext).startActivity(viewIntent); 	
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}else{
				// Any non-http scheme goes to an external app through a browsable VIEW intent with
				// component and selector cleared; when no app handles it, the error is only
				// logged, and true is returned either way.
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					closeLoadingDialog();
					((Activity)mContext).startActivity(intent);
				}catch(ActivityNotFoundException e){
					JYSLLogUtil.d( "Error opening external app "+url+": "+e.toString());
				}
				return true;
			}	
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
		    String CookieStr = cookieManager.getCookie(url);
			closeLoadingDialog();
			super.onPageFinished(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A new load hides the error panel and forgets the previous failing URL.
			webError.setVisibility(View.GONE);
			weberrorurl="";
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Records the failing URL so a tap on the error panel can retry it.
			webError.setVisibility(View.VISIBLE);
			weberrorurl=failingUrl;
		}
	}
	
	/**
	 * Provide a hook for calling "alert" from javascript. Useful for debugging your javascript.
	 */
	public class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}
	
		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
	        return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
		@Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            
        }
	    public void openFileChooser(ValueCallback<Uri> uploadMsg)
	    {
	        this.openFileChooser(uploadMsg, "");
	    }

	    public void openFileChooser(final ValueCallback uploadMsg, String acceptType)
	    {
	        onShowFileChooser(null, new ValueCallback<Uri[]>() {
	            @Override
	            public void onReceiveValue(Uri[] uris) {
	                uploadMsg.onReceiveValue(uris == null ? null : uris[0]);
	            }
	        }, null);
	    }

	    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
	    {
	        this.openFileChooser(uploadMsg, acceptType);
	    }
	 // Android 5.0+
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {

						// A chooser still pending gets null first, so its caller is answered
						// before the new callback takes its place.
						if(mFilePathCallback != null) {
							mFilePathCallback.onReceiveValue(null);
						}
						mFilePathCallback = filePathCallback;

						Intent takePictureIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
						// The camera option is offered only when some app resolves the capture
						// intent and the file could be created; otherwise takePictureIntent
						// becomes null.
						if( takePictureIntent.resolveActivity( mContext.getPackageManager() ) != null ) {
								// Create the File where the photo should go
								File photoFile = null;
								try {
										photoFile = createImageFile();
										takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
								} catch (IOException ex) {
										// Error occurred while creating the File
										JYSLLogUtil.d("JyslPersoncenter","Unable to create Image File" + ex);
								}

								// Continue only if the File was successfully created
								if (photoFile != null) {
										// The camera writes to the URI updateProvider.getUri
										// returns for the file; the same string is kept for
										// onActivityResult.
										mCameraPhotoPath = updateProvider.getUri(mContext, photoFile).toString();
										takePictureIntent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.parse(mCameraPhotoPath) );
								} else {
										takePictureIntent = null;
								}
						}

						// The gallery side offers openable content of any image type.
						Intent contentSelectionIntent = new Intent( Intent.ACTION_GET_CONTENT);
						contentSelectionIntent.addCategory( Intent.CATEGORY_OPENABLE );
						contentSelectionIntent.setType( "image/*" );

						Intent[] intentArray;
						if( takePictureIntent != null ) {
							intentArray = new Intent[]{takePictureIntent};
						} else {
								intentArray = new Intent[0];
						}

						// The chooser wraps the gallery intent and lists the camera intent, when
						// present, as an extra option.
						Intent chooserIntent = new Intent( Intent.ACTION_CHOOSER);
						chooserIntent.putExtra( Intent.EXTRA_INTENT, contentSelectionIntent);
						chooserIntent.putExtra( Intent.EXTRA_TITLE, "Image Chooser");
						chooserIntent.putExtra( Intent.EXTRA_INITIAL_INTENTS, intentArray);

						( (Activity)mContext ).startActivityForResult( chooserIntent, INPUT_FILE_REQUEST_CODE );

						// Returning true tells the WebView that this client now owns the callback
						// and will deliver a value later.
						return true;
				}
	}
      
}
