package cc.belvoza.framework.plugin;

import android.content.Context;
import android.os.Bundle;

import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.bean.JyslRoleParam;

/**
 * Contract for the statistics plugin that JYSLStatistics loads from STAJAR. In every payment
 * method currencyType is a String and currencyAmount a float; the facade forwards both unchanged.
 */
public interface IStatistics {
    /**
     * Initialization method
     */
    public void initWithKeyAndChannelId(Context context, String appId , String sdkKey);

    /**
     * Logged in submission work after successful
     */
    public void setLoginSuccessBusiness(String loginAccount);

    /**
     * After a successful registration submission work
     */
    public void setRegisterWithAccountID(String loginAccount);

    /**
     * Recharge submission
     */
    public void setPaymentStart(String orderId, String iapId,
			String currencyType, float currencyAmount);

    /**
     * Recharge successful submission work
     */
    public void setPayment(String orderId, String iapId,
			String currencyType, float currencyAmount);

    /**
     * Bury-specific service data capture point
     * @param label
     */
    public void setEvent(String label);

    /**
     * Bury-specific service data capture point
     * @param roleParam
     * @param label
     */
    public void setGameEvent(JyslRoleParam roleParam, String label);

    /**
     * Recharge submission
     * @param roleParam
     * @param payParam
     * @param orderId
     * @param iapId
     * @param currencyType
     * @param currencyAmount
     * @param virtualCurrencyAmount
     * @param paymentType
     * @param channelNumber
     */
    public void setGamePaymentStart(JyslRoleParam roleParam, JyslPayParam payParam, String orderId, String iapId, String currencyType, float currencyAmount, float virtualCurrencyAmount, String paymentType, int channelNumber);

    /**
     * Recharge successful submission work
     * @param roleParam
     * @param payParam
     * @param orderId
     * @param iapId
     * @param currencyType
     * @param currencyAmount
     * @param virtualCurrencyAmount
     * @param paymentType
     * @param channelNumber
     */
    public void setGamePayment(JyslRoleParam roleParam, JyslPayParam payParam, String orderId, String iapId, String currencyType, float currencyAmount, float virtualCurrencyAmount, String paymentType, int channelNumber);

    /**
     * Forwarded one-to-one from JYSLStatistics.exitSdk, and only when a plugin is loaded.
     */
    public void exitSdk();

    /**
     * Lifecycle hooks below mirror JYSLStatistics one-to-one; the host, not this interface, fixes
     * their calling order.
     */
    public void onStop();

    public void onCreate(Bundle savedInstanceState);

    public void onStart();

    public void onPause();

    public void onResume();

    public void onDestroy();

    public void onRestart();

    /**
     * The tag string reaches the plugin unchanged but is not written to the facade's log.
     */
    public void onLoginInter(String tag);

    public void onLoginBtn(String tag);

    public void onRegisterInter(String tag);

    public void onRegisterBtn(String tag);

}
