package cc.belvoza.framework.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.belvoza.framework.util.ResourcesUtil;

import java.util.ArrayList;

/**
 * 横屏充值方式: builds one item view per channel id for JyslRechargeHorizontalScrollView; each
 * item is tagged with its ViewHolder.
 */
public class JyslHorizontalScrollViewAdapter {
	private Context mContext;
	private ArrayList<String> mChannelIds;
	private LayoutInflater mInflater;

	public JyslHorizontalScrollViewAdapter(Context context, ArrayList<String> channelIds) {
		mContext = context;
		mChannelIds = channelIds;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mChannelIds == null ? 0 : mChannelIds.size();
	}

	public String getItem(int position) {
		return mChannelIds.get(position);
	}

	public View getView(int position, ViewGroup parent) {
		View view = mInflater.inflate(ResourcesUtil.getLayoutId(mContext,
				"solvizo_pay_channel_item"), parent, false);
		ViewHolder holder = new ViewHolder();
		holder.name = (TextView) view.findViewById(ResourcesUtil.getViewID(mContext,
				"solvizo_id_channel_name"));
		holder.channelId = getItem(position);
		holder.name.setText(JyslPayChannelList.getChannelName(holder.channelId));
		view.setTag(holder);
		return view;
	}
}
