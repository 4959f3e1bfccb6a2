package cc.belvoza.framework.recharge;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 竖屏，横屏充值方式渲染ViewHolder
 */
public class ViewHolder {
	/**
	 * 充值类型名称
	 */
	public TextView name;
	/**
	 * 充值方式图标
	 */
	public ImageView icon;
	/**
	 * 余钱
	 */
	public TextView balance;
	/**
	 * 折扣
	 */
	public TextView discount;
	/**
	 * 充值月份
	 */
	public TextView mp;
	/**
	 * 描述文字
	 */
	public TextView extend;
	/**
	 * 充值方式ID
	 */
	public String channelId;
	/**
	 * 图标ID
	 */
	public int iChannelId;
}
