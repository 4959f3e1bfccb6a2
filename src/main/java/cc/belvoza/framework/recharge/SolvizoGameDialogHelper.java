/*
 * Static helpers that build a SolvizoAlertDailog, set its message, listener and cancel visibility,
 * and show it at once; the second helper also replaces the commit button text.
 */
package cc.belvoza.framework.recharge;

import android.content.Context;

/**
 * jyslgamesdk 这里只设置消息和是否显示取消键
 */
public class SolvizoGameDialogHelper {
	/**
	 * A null listener is allowed here, in which case pressing commit only closes the dialog.
	 */
	public static void createGameDialog(Context con, String msg, boolean canShow,
                                        SolvizoAlertDailog.GameDialogListener l) {
		SolvizoAlertDailog dialog = new SolvizoAlertDailog(con);
		dialog.setMessage(msg);
		dialog.setDialogListener(l);
		dialog.setCancelButtonShow(canShow);
		dialog.show();
	}

	public static void createCustomCancelDialog(Context con, String msg, boolean canShow,String submitMsg,
                                                SolvizoAlertDailog.GameDialogListener l) {
		SolvizoAlertDailog dialog = new SolvizoAlertDailog(con);
		dialog.setMessage(msg);
		dialog.setDialogListener(l);
		dialog.setCancelButtonShow(canShow);
		dialog.setCommitButtonMsg(submitMsg);
		dialog.show();
	}
}
