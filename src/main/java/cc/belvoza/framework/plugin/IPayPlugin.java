/*
 * Payment plugin contract: a type constant of 2 and one pay method that takes a JyslPayParam.
 */
package cc.belvoza.framework.plugin;

import cc.belvoza.framework.bean.JyslPayParam;

public interface IPayPlugin {
    /**
     * plugin type
     */
    int PLUGIN_TYPE = 2;

    /**
     * 充值
     *
     */
    void pay(JyslPayParam payparam);
}
