/*
 * Generic one-method callback that receives a result whose type extends JyslBaseResult.
 */
package com.telnero.sdk.listener;

import com.telnero.sdk.result.JyslBaseResult;

public interface JyslCallBack<T extends JyslBaseResult> {

	public void onCallback(T result);

}
