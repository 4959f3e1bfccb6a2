/*
 * Groups the payment channel types used by simplePayInfo with two integer flags.
 * simplePaymentActivity tags its success result as UnionPay.
 */
package cc.belvoza.simpleAct.plugin;

public class simplePayManager {
	
	public enum PayType {
		/**
		 * 支付宝支付
		 */
		Alipay,
		
		/**
		 * 银联支付
		 */
		UnionPay,
		
		/**
		 * 支付宝网页方式支付
		 */
		Alipay_Web,
		
		/**
		 * 电信卡支付
		 */
		Tele_Card,
		
		Tame_Card,
		
		/**
		 * 财付通支付
		 */
		Tenpay,
		
		/**
		 * 未知的支付类型
		 */
		UNKOWN
	}

	public static final int ALIPAY_SDK_PAY_FLAG = 1;
	public static final int ALIPAY_SDK_CHECK_FLAG = 2;
	
	
}
