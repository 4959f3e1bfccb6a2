/*
 * Holds one successful payment: the pay type, the amount, the order id and the platform order id,
 * each filled in by its own setter.
 */
package cc.belvoza.simpleAct.plugin;

/**
 * 支付信息: what simplePaymentActivity reports with a successful payment.
 */
public class simplePayInfo {
	private simplePayManager.PayType type;
	private float money;
	private String orderId;
	private String platformOrderId;

	public void setType(simplePayManager.PayType type) {
		this.type = type;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPlatformOrderId(String platformOrderId) {
		this.platformOrderId = platformOrderId;
	}
}
