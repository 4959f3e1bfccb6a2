package cc.belvoza.simpleAct.plugin;

/**
 * Result handed to a simpleCallBack: a code (0 success, -1 failed or cancelled) and a message.
 */
public class simpleBaseResult {
	private int code;
	private String msg;

	public simpleBaseResult(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return this.code;
	}

	public String getMsg() {
		return this.msg;
	}
}
