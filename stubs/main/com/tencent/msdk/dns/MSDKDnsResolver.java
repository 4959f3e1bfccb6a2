// Small replacement for the HttpDNS client library, which no registry serves. It keeps the calls
// the SDK makes and resolves every host through the system resolver (java.net.InetAddress).
package com.tencent.msdk.dns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class MSDKDnsResolver {

	private static MSDKDnsResolver sInstance;

	private Context mContext;
	private String mOpenId;

	public static synchronized MSDKDnsResolver getInstance() {
		if (sInstance == null) {
			sInstance = new MSDKDnsResolver();
		}
		return sInstance;
	}

	public void init(Context context) {
		mContext = context;
	}

	/** The user id attached to lookups. */
	public void WGSetDnsOpenId(String openId) {
		mOpenId = openId;
	}

	/** All addresses of host, from the system resolver. */
	public List<InetAddress> lookup(String host) throws UnknownHostException {
		return Arrays.asList(InetAddress.getAllByName(host));
	}
}
