// Plain stand-in for the QQ sign-in library's listener type, which no registry serves. Only the
// members the SDK's QQ login code uses.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
