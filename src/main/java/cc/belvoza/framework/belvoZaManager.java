package cc.belvoza.framework;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import cc.belvoza.framework.callback.IShowLogoCallBack;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.ResourcesUtil;

/**
 * Splash logo: an image from the app's assets shown full screen over the activity for a while.
 */
public class belvoZaManager {

	/**
	 * Shows assets/imgName for ms milliseconds, then removes it and calls cb (when non-null).
	 * A missing image is logged and cb is called at once.
	 */
	public static void showLogo(Activity act, int ms, String imgName, final IShowLogoCallBack cb) {
		Bitmap bitmap = null;
		try (InputStream in = act.getAssets().open(imgName)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			JYSLLogUtil.e("showLogo: no asset " + imgName);
		}
		if (bitmap == null) {
			if (cb != null) {
				cb.onFinish();
			}
			return;
		}

		ImageView logo = new ImageView(act);
		logo.setId(ResourcesUtil.getViewID(act, "iv_logo"));
		logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		logo.setImageBitmap(bitmap);

		final Dialog dialog = new Dialog(act, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		}
		dialog.show();

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (cb != null) {
					cb.onFinish();
				}
			}
		}, ms);
	}
}
