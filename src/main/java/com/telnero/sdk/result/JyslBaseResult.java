package com.telnero.sdk.result;

/**
 * A platform result: code 0 success, -1 failure (changePwd reports 1 for success), and a
 * message.
 */
public class JyslBaseResult {
	private int code;
	private String msg;

	public JyslBaseResult(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
