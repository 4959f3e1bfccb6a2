/*
 * Shows a cancellable dialog with a quick-login account's username and password, and on creation
 * saves a JPEG picture of that content to external storage. The credentials come only from the
 * constructor. onCreate fills the views and forces a measure and layout so the content has a size.
 * It then draws the content into a bitmap with loadBitmapFromView and passes it to saveFile.
 * saveFile writes the file under DCIM/Camera and calls ImageShow to ask the media scanner to index
 * it.
 */
package com.telnero.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.belvoza.framework.util.AppInfo;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.openapi.JyslSDK;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JyslQuickAccountInfoPage extends JyslBaseDialogAct {
	private LinearLayout contentLayout;
	private TextView tvusername;
	private TextView tvuserpwd;
	private TextView tvtip;
	private String mUsername = "";
	private String mUserpwd = "";
	/**
	 * Resolved once when the class loads: the external storage directory when it is mounted,
	 * otherwise the fixed /mnt/sdcard path.
	 */
	private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
	private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/DCIM/Camera/";
	
	public JyslQuickAccountInfoPage( Context context , String username, String userpwd) {
		super( context );
		this.mUsername = username;
		this.mUserpwd = userpwd;
     }
	
	public JyslQuickAccountInfoPage(Context context, String username, String userpwd, int Style) {
		super(context, Style);
		this.mUsername = username;
		this.mUserpwd = userpwd;
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		 setCanceledOnTouchOutside(true);
		 setCancelable(true);
		 setContentView( ResourcesUtil.getLayoutId( mContext, "jysl_quicklogin_info") );
         
		 contentLayout = findViewById( ResourcesUtil.getViewID( mContext, "content" ));
		 tvusername = findViewById( ResourcesUtil.getViewID( mContext, "tvusername" ));
		 tvuserpwd = findViewById( ResourcesUtil.getViewID( mContext, "tvuserpwd" ));
		 tvtip = findViewById( ResourcesUtil.getViewID( mContext, "tvtip" ));
		 // The dialog is not laid out yet, so measuring with UNSPECIFIED lets the content take its
		 // own wanted size and layout() assigns that width and height, which loadBitmapFromView
		 // uses as the bitmap size.
		 contentLayout.setDrawingCacheEnabled(true);
		 contentLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                 View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                 View.MeasureSpec.UNSPECIFIED));
		 contentLayout.layout(0, 0, contentLayout.getMeasuredWidth(),
                 contentLayout.getMeasuredHeight());
		 tvusername.setText(mUsername);
		 tvuserpwd.setText(mUserpwd);
		 // The tip string resource takes the app name as its format argument; the name's position
		 // in the result sets the colored range, e.g. name "Ab" found at index 4 gives a span from
		 // 4 to 6.
		 String tip = mContext.getString(ResourcesUtil.getStringId(mContext, "jysl_quicklogin_tip"),AppInfo.getAppName());
		 int appNameStart = tip.indexOf(AppInfo.getAppName());
		 SpannableString spannableTip = new SpannableString(tip);
		 spannableTip.setSpan(new ForegroundColorSpan(JyslSDK.getInstance().getActivity().getResources().getColor(ResourcesUtil.getColorId(JyslSDK.getInstance().getActivity(), "jysl_gray_text_333333"))), appNameStart, appNameStart+AppInfo.getAppName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		 tvtip.setText(spannableTip);
		 // A save failure is only printed; the dialog still shows either way.
		 Bitmap bitmap = loadBitmapFromView(contentLayout,false);
		 if (bitmap != null)
		 {
			 try {
				// The name joins a fixed prefix, the username and .jpg; the empty path puts it
				// directly in DCIM/Camera, so saving again for the same username replaces the
				// earlier file.
				saveFile(bitmap, "游戏用户"+mUsername+".jpg", "");
			} catch (IOException e) {
				e.printStackTrace();
			}
		 }
		 else
		 {
			 Log.i("CACHE_BITMAP", "DrawingCache=null");
		 }
     }
	/**
	 * Appends path to the DCIM/Camera base, creates missing folders, writes the bitmap as a
	 * full-quality JPEG, then triggers a media scan of the file.
	 */
	public void saveFile(Bitmap bm, String fileName,String path) throws IOException {  
        String subForder = SAVE_REAL_PATH + path;  
        File foder = new File(subForder);  
        if (!foder.exists()) {  
            foder.mkdirs();  
        }  
        File myCaptureFile = new File(subForder, fileName);  
        // An existing file skips createNewFile; FileOutputStream then truncates it, replacing its
        // old content.
        if (!myCaptureFile.exists()) {  
            myCaptureFile.createNewFile();  
        }  
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(  
                myCaptureFile));  
        // finally closes the stream even if compress or flush throws; the exception then reaches
        // the caller and ImageShow is skipped.
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);  
            bos.flush();  
        } finally {
            bos.close();  
        }
  
        ImageShow(myCaptureFile);  
    }
	/**
	 * Returns null for a null view; otherwise an ARGB_8888 bitmap of the view's current width and
	 * height with the view drawn into it.
	 */
	public Bitmap loadBitmapFromView(View v,boolean isParemt) {
		Bitmap screenshots = null;
		if (v == null) {
			return null;
		}
		screenshots = Bitmap.createBitmap(v.getWidth(),
				v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screenshots);
		// Shifting by the negative scroll offsets draws the currently scrolled-to area at the
		// bitmap's origin.
		c.translate(-v.getScrollX(), -v.getScrollY());
		v.draw(c);
		return screenshots;
	}
	/**
	 * Broadcasts a media-scanner request for the file's URI through the SDK's activity so the
	 * saved picture can appear in the device's media listings.
	 */
	public void ImageShow(File file) {  
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
        intent.setData(Uri.fromFile(file));
        JyslSDK.getInstance().getActivity().sendBroadcast(intent);  
    } 
}
