package cc.belvoza.framework.httputil;

import com.tencent.msdk.dns.MSDKDnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import cc.belvoza.framework.util.JYSLLogUtil;
import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * Holds the OkHttpClient built at application start; every SDK request uses it.
 */
public class OkHttpUtils {

	private static OkHttpClient mOkHttpClient;

	public static void initClient(OkHttpClient okHttpClient) {
		mOkHttpClient = okHttpClient;
	}

	/**
	 * The client given to initClient, or a plain client (kept) when initClient never ran.
	 */
	public static synchronized OkHttpClient getOkHttpClient() {
		if (mOkHttpClient == null) {
			mOkHttpClient = new OkHttpClient();
		}
		return mOkHttpClient;
	}

	/**
	 * Resolves through the HttpDNS resolver first, then through the system resolver.
	 */
	public static class MyHttpDns implements Dns {

		@Override
		public List<InetAddress> lookup(String hostname) throws UnknownHostException {
			try {
				List<InetAddress> addresses = MSDKDnsResolver.getInstance().lookup(hostname);
				if (addresses != null && !addresses.isEmpty()) {
					return addresses;
				}
			} catch (Exception e) {
				JYSLLogUtil.e("HttpDns lookup error:" + e.getMessage());
			}
			return Dns.SYSTEM.lookup(hostname);
		}
	}
}
