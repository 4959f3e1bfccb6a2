package cc.belvoza.framework.callback;

/**
 * Told when the splash logo has finished.
 */
public interface IShowLogoCallBack {
	void onFinish();
}
