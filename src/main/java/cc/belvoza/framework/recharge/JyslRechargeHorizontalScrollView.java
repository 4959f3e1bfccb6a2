package cc.belvoza.framework.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横屏充值方式: a horizontal strip of channel items built from a JyslHorizontalScrollViewAdapter.
 * A tap hands the item view (tagged with its ViewHolder) and its position to the listener.
 */
public class JyslRechargeHorizontalScrollView extends HorizontalScrollView {
	private LinearLayout mContainer;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onClick(View view, int pos);
	}

	public JyslRechargeHorizontalScrollView(Context context) {
		super(context);
	}

	public JyslRechargeHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Replaces the items with one view per adapter entry.
	 */
	public void initDatas(JyslHorizontalScrollViewAdapter adapter) {
		if (mContainer == null) {
			// A HorizontalScrollView holds a single child: the row of items.
			removeAllViews();
			mContainer = new LinearLayout(getContext());
			mContainer.setOrientation(LinearLayout.HORIZONTAL);
			addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
		}
		mContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int pos = i;
			View item = adapter.getView(i, mContainer);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onClick(v, pos);
					}
				}
			});
			mContainer.addView(item, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}
}
