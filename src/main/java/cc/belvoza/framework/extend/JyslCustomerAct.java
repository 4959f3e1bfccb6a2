package cc.belvoza.framework.extend;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.util.jyslHttp;

import com.telnero.sdk.activity.JyslGoWebsiteActivity;

/**
 * Customer-service centre: the platform's "kefuonline" page for the logged-in user, full screen.
 * Links stay in the page; back goes back through its history, then closes.
 */
public class JyslCustomerAct extends JyslGoWebsiteActivity {

	@Override
	protected String getPageUrl() {
		return jyslHttp.SdkOpenUrl(JyslSDKConfig.sUid, JyslSDKConfig.sToken, "kefuonline");
	}
}
