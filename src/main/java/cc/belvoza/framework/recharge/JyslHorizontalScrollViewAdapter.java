package cc.belvoza.framework.recharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 横屏充值方式: the same channel items as the portrait list, one new view per channel id for
 * JyslRechargeHorizontalScrollView; each item is tagged with its ViewHolder.
 */
public class JyslHorizontalScrollViewAdapter extends JyslPortraitAdapter {

	public JyslHorizontalScrollViewAdapter(Context context, ArrayList<String> channelIds) {
		super(context, channelIds);
	}

	public View getView(int position, ViewGroup parent) {
		return getView(position, null, parent);
	}
}
