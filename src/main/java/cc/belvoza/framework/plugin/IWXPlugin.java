/*
 * Plugin contract with a type constant of 3 and one entry method that receives an Activity.
 */
package cc.belvoza.framework.plugin;

import android.app.Activity;

public interface IWXPlugin {
    /**
     * plugin type
     */
    int PLUGIN_TYPE = 3;

    /**
     * 
     * @param activity
     */
    void entry(Activity activity);
}
