/*
 * Adds the logged-in JyslUserInfo to the base code and message; parseSuccessLogin passes null on
 * failure.
 */
package com.telnero.sdk.result;

import com.telnero.sdk.bean.JyslUserInfo;

public class JyslLoginResult extends JyslBaseResult{

	private JyslUserInfo userInfo;
	
	public JyslLoginResult(int code, String msg, JyslUserInfo userInfo) {
		super(code, msg);
		this.userInfo = userInfo;
	}

	public JyslUserInfo getUserInfo() {
		return userInfo;
	}

}
