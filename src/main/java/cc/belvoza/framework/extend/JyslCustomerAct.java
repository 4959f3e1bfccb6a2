package cc.belvoza.framework.extend;

import cc.belvoza.framework.util.jyslHttp;

import com.telnero.sdk.activity.JyslGoWebsiteActivity;
import com.telnero.sdk.bean.JyslUserInfo;
import com.telnero.sdk.model.JyslUserModel;

/**
 * Customer-service centre: the platform's "kefuonline" page for the logged-in user, full screen.
 * Links stay in the page; back goes back through its history, then closes.
 */
public class JyslCustomerAct extends JyslGoWebsiteActivity {

	@Override
	protected String getPageUrl() {
		JyslUserInfo user = JyslUserModel.getLoginUserInfo();
		return jyslHttp.SdkOpenUrl(user == null ? "" : user.getUserId(), user == null ? "" : user.getSdkToken(), "kefuonline");
	}
}
