/*
 * Application subclass that wires the SDK into process startup: after each framework callback's
 * super call, it hands the context and itself to the JyslSDK singleton.
 */
package cc.belvoza.openapi;

import android.app.Application;
import android.content.Context;

public class JyslApplication  extends Application   {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		JyslSDK.getInstance().attachBaseContext(base,this);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		JyslSDK.getInstance().applicationOnCreate(getApplicationContext(),this);
	}
}
