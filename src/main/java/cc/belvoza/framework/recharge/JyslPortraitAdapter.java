/*
 * Turns a list of channel id strings into rows of the solvizo_pay_channel_item layout, each row
 * showing the display name that JyslPayChannelList gives for its id. A row is inflated once and
 * then recycled: its ViewHolder caches the name TextView in the view's tag, and getView rebinds
 * the id and text for each position. JyslHorizontalScrollViewAdapter passes a null convertView, so
 * every item it asks for is freshly inflated.
 */
package cc.belvoza.framework.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.belvoza.framework.util.ResourcesUtil;

import java.util.ArrayList;

/**
 * 竖屏充值方式列表: one row per channel id, each row tagged with its ViewHolder.
 */
public class JyslPortraitAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> mChannelIds;
	private LayoutInflater mInflater;

	public JyslPortraitAdapter(Context context, ArrayList<String> channelIds) {
		mContext = context;
		mChannelIds = channelIds;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return mChannelIds == null ? 0 : mChannelIds.size();
	}

	@Override
	public Object getItem(int position) {
		return mChannelIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// attachToRoot is false because the list adds the row itself; parent is still passed
			// so the row's layout params are built for it.
			convertView = mInflater.inflate(ResourcesUtil.getLayoutId(mContext,
					"solvizo_pay_channel_item"), parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(ResourcesUtil
					.getViewID(mContext, "solvizo_id_channel_name"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row's channel is read back from the tag when it is clicked.
		holder.channelId = mChannelIds.get(position);
		holder.name.setText(JyslPayChannelList.getChannelName(holder.channelId));
		return convertView;
	}
}
