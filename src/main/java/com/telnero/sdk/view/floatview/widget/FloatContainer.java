package com.telnero.sdk.view.floatview.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cc.belvoza.framework.util.UserDateCacheUtil;

import com.telnero.sdk.view.floatview.GameFloatModel;
import com.telnero.sdk.view.floatview.IFloatModel;

/**
 * Root of the float window. It holds one float view, drags the window with the finger, and hands
 * every touch and layout pass on to the float view.
 */
public class FloatContainer extends FrameLayout {

	/**
	 * A view shown in the float window.
	 */
	public interface FloatView<T extends View> {
		int width();

		int height();

		T instance();
	}

	public interface OnFloatViewClickListener {
		/**
		 * action is the MotionEvent action; longClick is true once the touch has become a drag;
		 * (eX, eY) is the position in the view, (rX, rY) on the screen.
		 */
		void onFloatViewClicked(int action, boolean longClick, float eX, float eY, float rX, float rY);
	}

	public interface OnFloatViewLayoutListener {
		void onFloatViewLayout(boolean changed, int left, int top, int right, int bottom);
	}

	private final IFloatModel mModel;
	private OnFloatViewClickListener mClickListener;
	private OnFloatViewLayoutListener mLayoutListener;

	private final int mTouchSlop;
	private float mDownRawX, mDownRawY;
	private int mStartX, mStartY;
	private boolean mDragging = false;

	public FloatContainer(Context context, IFloatModel model) {
		super(context);
		mModel = model;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Puts the float view in the container; when it listens for clicks or layouts it gets them.
	 */
	public void setFloatView(FloatView<?> floatView) {
		removeAllViews();
		View view = floatView.instance();
		addView(view, new FrameLayout.LayoutParams(floatView.width(), floatView.height()));
		mClickListener = floatView instanceof OnFloatViewClickListener ? (OnFloatViewClickListener) floatView : null;
		mLayoutListener = floatView instanceof OnFloatViewLayoutListener ? (OnFloatViewLayoutListener) floatView : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every touch is handled here, the float view only draws.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownRawX = rawX;
				mDownRawY = rawY;
				// The window's real position: a tucked icon's stored x lies past the screen edge.
				ViewGroup.LayoutParams lp = getLayoutParams();
				if (lp instanceof WindowManager.LayoutParams) {
					mStartX = ((WindowManager.LayoutParams) lp).x;
					mStartY = ((WindowManager.LayoutParams) lp).y;
				} else {
					mStartX = GameFloatModel.mFloatX;
					mStartY = GameFloatModel.mFloatY;
				}
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) (rawX - mDownRawX);
				int dy = (int) (rawY - mDownRawY);
				if (!mDragging && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
					mDragging = true;
				}
				if (mDragging) {
					mModel.updateFloatViewXY(mStartX + dx, mStartY + dy);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					UserDateCacheUtil.saveFloatViewYPosition(getContext(), GameFloatModel.mFloatY);
				}
				break;
			default:
				break;
		}
		if (mClickListener != null) {
			mClickListener.onFloatViewClicked(event.getActionMasked(), mDragging, event.getX(), event.getY(), rawX, rawY);
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mLayoutListener != null) {
			mLayoutListener.onFloatViewLayout(changed, left, top, right, bottom);
		}
	}
}
