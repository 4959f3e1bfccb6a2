/*
 * Listener contract for three update outcomes: an update is needed, it failed with a message, or
 * it was cancelled.
 */
package com.telnero.sdk.listener;

public interface JyslCheckUpdateListener {
	
	void shouldUpdateVersion();
	
	void updateVersionFailed(String errorMessage);
	
	// 取消更新
	void cancelUpdateVersion();
}
