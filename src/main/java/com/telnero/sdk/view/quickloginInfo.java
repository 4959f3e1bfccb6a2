/*
 * Shows a dialog with a quick-login username and password and a button that counts down from 4,
 * then enters the game on its own; tapping the button enters at once. Show builds the dialog,
 * whose constructor stores the button in a static field, then attaches the click handler and
 * starts the countdown on a static Timer whose ticks run on the UI thread. Either path dismisses
 * the dialog, clears the static fields and reports success.
 */
package com.telnero.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.openapi.JyslSDK;

import com.telnero.sdk.JYSLResultCode;
import com.telnero.sdk.activity.JyslBaseDialog;
import com.telnero.sdk.listener.JyslCallBack;
import com.telnero.sdk.result.JyslBaseResult;

import java.util.Timer;
import java.util.TimerTask;

public class quickloginInfo {
    private static quickloginDialog mDialog;
    private static Button btn_entergame = null;

    public static void Show(Context context, String username, String userpwd, final JyslCallBack<JyslBaseResult> callback) {
        // The constructor assigns btn_entergame, so it must run before the listener is attached
        // below.
        mDialog = new quickloginDialog(context, username, userpwd, ResourcesUtil.getStyleId(context, "popupDialog"));
        mDialog.show();

        btn_entergame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling stops further ticks, and nulling makes beginTimeTask create a fresh
                // Timer next time, since a cancelled Timer cannot schedule.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (null != mDialog) {
                    mDialog.dismiss();
                    mDialog = null;
                    btn_entergame = null;
                }
                if (callback != null) {
                    callback.onCallback(new JyslBaseResult(JYSLResultCode.SUCCESS, ""));
                }
            }
        });
        beginTimeTask((Activity) context, btn_entergame, callback);
    }

    static class quickloginDialog extends JyslBaseDialog {

        /**
         * Calls only the superclass, so no layout is set and btn_entergame is not assigned.
         */
        public quickloginDialog(Context context, String username, String userpwd) {
            super(context);
        }

        public quickloginDialog(Context context, String username, String userpwd, int Style) {
            super(context, Style);
            View toastview = LayoutInflater.from(JyslSDK.getInstance().getActivity())
                    .inflate(ResourcesUtil.getLayoutId(JyslSDK.getInstance().getActivity(), "jyslsdk_account_quickplayinfo"), null);
            TextView tv_user = (TextView) toastview.findViewById(ResourcesUtil.getViewID(context, "tv_user"));
            TextView tv_pwd = (TextView) toastview.findViewById(ResourcesUtil.getViewID(context, "tv_pwd"));
            btn_entergame = (Button) toastview.findViewById(ResourcesUtil.getViewID(context, "btn_entergame"));

            tv_user.setText("账号:" + username);
            tv_pwd.setText("密码:" + userpwd);

            setContentView(toastview);

        }
    }

    /**
     * Created once at class load; after a cancel it is set to null, and beginTimeTask replaces it.
     */
    private static Timer timer = new Timer();

    private static void beginTimeTask(final Activity activity, final Button enterGameBtn, final JyslCallBack<JyslBaseResult> callback) {
        // The format argument 4 matches the task's starting timeValue, so the label reads 4 before
        // the first tick.
        enterGameBtn.setText(activity.getString(ResourcesUtil.getStringId(JyslSDK.getInstance().getActivity(), "jysl_quicklogin_entergame"), 4));
        enterGameBtn.setTextColor(ResourcesUtil.getColorState(activity, "jysl_white"));

        if (timer == null) {
            timer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            // Ticks at 1 to 4 s show 3, 2, 1 and 0; the tick at 5 s reaches -1, which dismisses
            // the dialog and reports success.
            int timeValue = 4;   //秒

            @Override
            public void run() {
                timeValue--;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timeValue < 0) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            enterGameBtn.setClickable(true);
                            enterGameBtn.setText(ResourcesUtil.getStringFormResouse(activity, "jysl_enter_game"));
                            enterGameBtn.setTextColor(ResourcesUtil.getColorState(activity, "jysl_white"));


                            // The dialog is dismissed before the callback runs.
                            if (null != mDialog) {
                                mDialog.dismiss();
                                mDialog = null;
                                btn_entergame = null;
                            }
                            if (null != callback) {
                                callback.onCallback(new JyslBaseResult(JYSLResultCode.SUCCESS, ""));
                            }
                            return;
                        } else {
                            enterGameBtn.setText(activity.getString(ResourcesUtil.getStringId(JyslSDK.getInstance().getActivity(), "jysl_quicklogin_entergame"), timeValue));
                            enterGameBtn.setTextColor(ResourcesUtil.getColorState(activity, "jysl_white"));
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 1000, 1000);
        // The button stays clickable during the countdown, so the user can enter before it ends.
        enterGameBtn.setClickable(true);
    }
}
