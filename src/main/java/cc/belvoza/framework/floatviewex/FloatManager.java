package cc.belvoza.framework.floatviewex;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.ResourcesUtil;

/**
 * Float icon of the simple sample channel: a small ImageView on the Activity's decor view at the
 * left edge. A tap on it calls the listener. Called on the main thread.
 */
public class FloatManager {
	private static FloatManager instance;
	private FloatMangetListener mListener;
	private String mIconName;
	private ImageView mFloatView;
	private Activity mActivity;
	// 是否处于显示状态(暂停时保留, 供恢复时使用)
	private boolean isShow = false;

	public interface FloatMangetListener {
		void onFinished(int code, String msg);
	}

	private FloatManager() {
	}

	public static FloatManager getInstance() {
		if (instance == null) {
			instance = new FloatManager();
		}
		return instance;
	}

	public void setFloatViewListener(FloatMangetListener listener) {
		mListener = listener;
	}

	/**
	 * @param drawableName drawable name looked up through ResourcesUtil, e.g. "solvizo_icon"
	 */
	public void setFloatIcon(String drawableName) {
		mIconName = drawableName;
	}

	/**
	 * Binds the float icon to the activity; it is shown at once when show is true.
	 */
	public void startFloatView(Activity activity, boolean show) {
		mActivity = activity;
		if (show) {
			showFloat(activity);
		}
	}

	public void showFloat(Activity activity) {
		if (activity == null) {
			JYSLLogUtil.d("FloatManager showFloat: activity is null");
			return;
		}
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		if (mFloatView == null || mActivity != activity || mFloatView.getParent() != decor) {
			removeFloatView();
			mActivity = activity;
			mFloatView = new ImageView(activity);
			mFloatView.setImageResource(ResourcesUtil.getDrawableId(activity, mIconName));
			mFloatView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onFinished(0, mIconName);
					}
				}
			});
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
					activity.getResources().getDisplayMetrics());
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size,
					Gravity.LEFT | Gravity.CENTER_VERTICAL);
			decor.addView(mFloatView, lp);
		}
		mFloatView.setVisibility(View.VISIBLE);
		isShow = true;
	}

	public void closeFloat() {
		if (mFloatView != null) {
			mFloatView.setVisibility(View.GONE);
		}
		isShow = false;
	}

	/**
	 * Hides the icon but keeps its shown state for floatResume.
	 */
	public void floatPause() {
		if (mFloatView != null) {
			mFloatView.setVisibility(View.GONE);
		}
	}

	public void floatResume(Activity activity) {
		if (isShow) {
			showFloat(activity);
		}
	}

	public void floatDestroy() {
		removeFloatView();
		mFloatView = null;
		mActivity = null;
		isShow = false;
	}

	private void removeFloatView() {
		if (mFloatView != null && mFloatView.getParent() != null) {
			((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
		}
	}
}
