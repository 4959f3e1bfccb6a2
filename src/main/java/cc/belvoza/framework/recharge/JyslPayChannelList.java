package cc.belvoza.framework.recharge;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Channel list of the selection dialog: the channel ids sent by the server (pay.order
 * "payChannel") and the local display name of each known channel id.
 */
public class JyslPayChannelList {
	// 服务器下发的支付通道
	private static ArrayList<String> sServerPayList = new ArrayList<String>();
	// 通道ID -> 显示名称
	private static final HashMap<String, String> sChannelNames = new HashMap<String, String>();

	/**
	 * Fills the local channel names. The server list is kept as it is: it is set before the
	 * dialog is created and read after this call.
	 */
	public static void initPaylist() {
		sChannelNames.clear();
		sChannelNames.put("alipay", "支付宝");
		sChannelNames.put("alipaywap", "支付宝WAP支付");
		sChannelNames.put("weixin", "微信支付");
		sChannelNames.put("wxzwxh5", "微信支付");
		sChannelNames.put("tenpay", "财付通");
		sChannelNames.put("wxurl", "微信扫码");
		sChannelNames.put("qqwallet", "QQ钱包");
		sChannelNames.put("payother", "其他支付");
		sChannelNames.put("paynowunion", "银联支付");
		sChannelNames.put("payonwali", "支付宝扫码");
		sChannelNames.put("paynowalipay", "支付宝");
		sChannelNames.put("paynowwx", "微信支付");
	}

	public static void setServerPayList(ArrayList<String> payList) {
		sServerPayList = payList;
	}

	public static ArrayList<String> getServerPayList() {
		return sServerPayList;
	}

	/**
	 * Display name of a channel id; an id with no local name is shown as it is.
	 */
	public static String getChannelName(String channelId) {
		String name = sChannelNames.get(channelId);
		return name != null ? name : channelId;
	}
}
