/*
 * Builds the left-hand pop-up menu of the floating icon from a layout found by name, and opens SDK
 * pages from its buttons. The constructor runs initMenu. That method registers this object as the
 * click listener of the four buttons and the touch listener of their radio group. Each click or
 * group touch first closes the menu and calls GameFloatModel.switchFloatView(0, true). The
 * JYSL_NOMARKED config value, read in both initMenu and onClick, changes the header image, hides
 * the gift button and reroutes the mRbtnKefu button. A static slot keeps one shared instance.
 */
package com.telnero.sdk.view.floatview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.framework.util.jyslHttp;

import com.telnero.sdk.activity.JyslBaseDialog;
import com.telnero.sdk.activity.JyslGoWebsiteActivity;
import com.telnero.sdk.activity.JyslPersoncenter;
import com.telnero.sdk.bean.JyslUserInfo;
import com.telnero.sdk.model.JyslUserModel;
import com.telnero.sdk.view.floatview.GameFloatModel;

public class MenuLeft extends PopupWindow implements View.OnClickListener, View.OnTouchListener {

	private Context mContext;

	private ImageView mFloatView;

	private View mMeunView;

	private RadioGroup mRGroup;
	private RadioButton mRbtnOW;
	private RadioButton mRbtnHomepage;
	private RadioButton mRbtnGift;
	private RadioButton mRbtnKefu;
	private RadioButton mRbtnFloatIcon;
	private ImageView jysl_rbtn_float_head;

	private FloatContainer ParentView;

	public MenuLeft(Context context, Handler mHandler , ImageView FloatView  , FloatContainer floatcontainer) {
		mContext = context;
		mFloatView = FloatView;
		ParentView = floatcontainer;
		initMenu();
	}

	/**
	 * Set only by the first non-null argument to getInstance and never reset here, so
	 * DestoryInstance leaves it pointing at the dismissed popup.
	 */
	private static MenuLeft sDialog = null;

	/**
	 * A null argument just returns the stored popup, which may be null; once one is stored, any
	 * other popup passed in is ignored and the first is returned.
	 */
	public static MenuLeft getInstance(MenuLeft floatdialog) {
		if(sDialog == null && floatdialog != null){
			synchronized (JyslBaseDialog.class) {
				if(sDialog == null){
					sDialog = floatdialog;
				}
			}
		}
		return sDialog;
	}

	public static void DestoryInstance() {
		if(sDialog != null){
			sDialog.dismiss();
		}
	}

	private void initMenu() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// With a null root the XML root's layout params are dropped, which is why the window size
		// is set with setWidth and setHeight below.
		mMeunView = inflater.inflate(ResourcesUtil.getLayoutId(mContext, "jyslnew_floatview_left_bg"), null ,false);
		
		mRGroup = (RadioGroup) mMeunView.findViewById(ResourcesUtil.getViewID(
				mContext, "jysl_rg_float_radiogroup_left"));
		mRbtnHomepage = (RadioButton) mMeunView.findViewById(ResourcesUtil
				.getViewID(mContext, "jysl_rbtn_float_homepage_left"));
		mRbtnOW = (RadioButton) mMeunView.findViewById(ResourcesUtil.getViewID(
				mContext, "jysl_rbtn_float_ow_left"));
		mRbtnGift = (RadioButton) mMeunView.findViewById(ResourcesUtil
				.getViewID(mContext, "jysl_rbtn_float_gift_left"));
		mRbtnKefu = (RadioButton) mMeunView.findViewById(ResourcesUtil
				.getViewID(mContext, "jysl_rbtn_float_kefu_left"));
		jysl_rbtn_float_head = (ImageView) mMeunView.findViewById(ResourcesUtil.getViewID(
						mContext, "jysl_rbtn_float_head"));
		
		setContentView(mMeunView);
		
		// The group's listener only sees touches that its child buttons do not consume, so a tap
		// beside the buttons closes the menu.
		mRGroup.setOnTouchListener(this);
		mRbtnHomepage.setOnClickListener(this);
		mRbtnOW.setOnClickListener(this);
		mRbtnGift.setOnClickListener(this);
		mRbtnKefu.setOnClickListener(this);
		// Any other value, including the empty default, keeps the layout's own header image and
		// leaves the gift button visible.
		String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED","");
		switch (type) {
		case "game":
			jysl_rbtn_float_head.setImageResource(ResourcesUtil.getDrawableId(mContext, "jysl_game_logo"));
			mRbtnGift.setVisibility(View.GONE);
			break;
		case "9130":
			jysl_rbtn_float_head.setImageResource(ResourcesUtil.getDrawableId(mContext, "jysl_icon9130"));
			mRbtnGift.setVisibility(View.GONE);
			break;

		default:
			break;
		}
        // 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	@Override
	public void onClick(final View v) {
		
		// The cast needs mContext to be an Activity; otherwise the ClassCastException is caught
		// below and the click does nothing.
		try {
            ((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismiss();
					GameFloatModel.getInstance(null).switchFloatView(0,true);
							
				     	if (v == mRbtnKefu) {
							String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED","");
							// For these two values a web page from SdkOpenUrl with the
							// "kefuonline" tag opens; every other value opens JyslPersoncenter
							// with type "kefu".
							if(type.equals("9130") || type.equals("game")){
								// Empty id and token are sent when no user is logged in, so this
								// branch opens a page either way.
								String userid = "";
								String token = "";
								JyslUserInfo userinfo = JyslUserModel.getLoginUserInfo();
								if(userinfo != null){
									userid = userinfo.getUserId();
									token = userinfo.getSdkToken();
								}
								String onlineURL=jyslHttp.SdkOpenUrl(userid,token,"kefuonline");
								Intent webviewintent = new Intent();
								webviewintent.setClass(mContext, JyslGoWebsiteActivity.class);
								webviewintent.putExtra("url",onlineURL);
								mContext.startActivity(webviewintent);
							}else{
								Intent intent = new Intent();
								intent.setClass(mContext, JyslPersoncenter.class);
								intent.putExtra("type","kefu");
								mContext.startActivity(intent);
							}
						} else if (v == mRbtnHomepage) {
							Intent intent = new Intent();
							intent.setClass(mContext, JyslPersoncenter.class);
							intent.putExtra("type","usercenter");
							mContext.startActivity(intent);
							
						} else if (v == mRbtnGift) {
							// With no logged-in user, this branch and the mRbtnOW branch open
							// nothing; the menu was already closed above.
							JyslUserInfo userinfo = JyslUserModel.getLoginUserInfo();
					        if(userinfo != null){
						        String giftURL=jyslHttp.SdkOpenUrl(userinfo.getUserId(), userinfo.getSdkToken() , "gift");
						        Intent giftintent=new Intent();
								giftintent.setClass(mContext, JyslGoWebsiteActivity.class);
								giftintent.putExtra("url",giftURL);
								mContext.startActivity(giftintent);
					        }
							
						} else if (v == mRbtnOW) {
							JyslUserInfo userinfo = JyslUserModel.getLoginUserInfo();
							if(userinfo != null){
								String OWURL=jyslHttp.SdkGameUrl();
								   //游戏圈
								Intent webviewintent = new Intent();
								webviewintent.setClass(mContext, JyslGoWebsiteActivity.class);
								webviewintent.putExtra("url",OWURL);
								mContext.startActivity(webviewintent);
							}
						}
				}
            });
        }catch (Exception e) {
        	e.printStackTrace();
        }
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Returning false leaves the event unconsumed, so the group still handles it after the
		// menu closes.
		dismiss();
		GameFloatModel.getInstance(null).switchFloatView(0,true);
		return false;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Returns the content view's laid-out width instead of the window's WRAP_CONTENT setting; it
	 * is 0 until the menu has been laid out.
	 */
	@Override
	public int getWidth() {
		return mMeunView.getWidth();
	}
	@Override
	public int getHeight() {
		return mMeunView.getHeight();
	}
}
