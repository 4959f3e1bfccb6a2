/*
 * Extends the base result with an optional simplePayInfo, which is null when the user leaves
 * through back.
 */
package cc.belvoza.simpleAct.plugin;

public class simplePayResult extends simpleBaseResult {

	private simplePayInfo payInfo;
	public simplePayResult(int code, String msg, simplePayInfo payInfo) {
		super(code, msg);
		this.payInfo = payInfo;
	}
	
	public simplePayInfo getPayInfo() {
		return this.payInfo;
	}

	
}
