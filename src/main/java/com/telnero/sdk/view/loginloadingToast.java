/*
 * Shows a top-anchored dialog that greets a logging-in user by name. After a short countdown it
 * dismisses the dialog and reports success through the caller's callback. Show builds the dialog,
 * whose constructor stores its switch-account button in a static field and wires that button, then
 * starts a Timer whose ticks are handed to the UI thread. The dialog, button, timer and logout
 * flag are all static, so they are shared by every call, and Show resets them. Pressing the button
 * sets the flag, logs out and opens the login dialog, which keeps the countdown from reporting
 * success.
 */
package com.telnero.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.framework.utils.ComUtil;
import cc.belvoza.openapi.JyslSDK;

import com.telnero.sdk.JYSLPlatform;
import com.telnero.sdk.JYSLResultCode;
import com.telnero.sdk.activity.JyslBaseDialog;
import com.telnero.sdk.activity.JyslDialogManager;
import com.telnero.sdk.listener.JyslCallBack;
import com.telnero.sdk.result.JyslBaseResult;

import java.util.Timer;
import java.util.TimerTask;

public class loginloadingToast {
    /**
     * The dialog now shown, or null once the countdown or the logout callback has dismissed it;
     * Show, the click listener and the timer task all read and clear it.
     */
    private static loginloadingDialog mDialog;
    private static Button btn_jysl_swtich_account;
    /**
     * Set by the switch-account click and read by the countdown: while it is true, the success
     * callback is skipped.
     */
    private static boolean blogout = false;

    public static void Show(final Context context, String username, final JyslCallBack<JyslBaseResult> callback) {
        // Cleared before the empty-name check, so a flag left by an earlier dialog's logout does
        // not suppress this dialog's callback.
        blogout = false;
        // With a null or empty name nothing is shown, no timer starts and the callback is not
        // called.
        if (username == null || username.equals("")) {
            return;
        }
        // A dialog still showing is replaced by this one.
        if (null != mDialog) {
            mDialog.dismiss();
        }
        // The context is cast to Activity here and again for beginTimeTask, so callers must pass
        // an Activity or a ClassCastException follows. The constructor also sets
        // btn_jysl_swtich_account and attaches its listener before the countdown starts.
        mDialog = new loginloadingDialog((Activity) context, username, ResourcesUtil.getStyleId(context, "popupDialogBlack"));
        mDialog.show();

        beginTimeTask((Activity) context, btn_jysl_swtich_account, callback);
    }

    private static void initListener(final Context context) {
        btn_jysl_swtich_account.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before logout is requested, so a countdown that runs out while logout is
                // still in progress skips the success callback.
                blogout = true;
                JYSLPlatform.getInstance().logout(JyslSDK.getInstance().getActivity(), new JyslCallBack<JyslBaseResult>() {
                    @Override
                    public void onCallback(JyslBaseResult object) {
                        // The login dialog opens before this one is dismissed; the null check
                        // covers the countdown having dismissed it already.
                        JyslDialogManager.show(context, JyslDialogManager.TYPE_LOGIN);
                        if (null != mDialog) {
                            mDialog.dismiss();
                            mDialog = null;
                            btn_jysl_swtich_account = null;
                        }
                    }
                });
            }
        });
    }

    /**
     * Countdown timer shared by every Show; it is nulled when the countdown ends, so the next call
     * has nothing to cancel.
     */
    private static Timer sTimer = null;

    private static void beginTimeTask(final Activity activity, final Button switchAccountBtn, final JyslCallBack<JyslBaseResult> callback) {
        // An earlier dialog's countdown stops: its callback is not called.
        if (sTimer != null) {
            sTimer.cancel();
        }
        sTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            // Ticks come at 1 s and 2 s: the first brings the value to 0, the second to -1, which
            // ends the countdown, so success arrives about two seconds after Show.
            int timeValue = 1;

            @Override
            public void run() {
                timeValue--;
                // TimerTask runs on the Timer's own thread, so the dialog and the callback are
                // touched only on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timeValue < 0) {
                            if (sTimer != null) {
                                sTimer.cancel();
                                sTimer = null;
                            }
                            if (null != callback) {
                                // A switch-account click has already set blogout, so no success is
                                // reported for a user who is logging out.
                                if (!blogout) {
                                    callback.onCallback(new JyslBaseResult(JYSLResultCode.SUCCESS, ""));
                                }
                            }
                            if (null != mDialog) {
                                mDialog.dismiss();
                                mDialog = null;
                                btn_jysl_swtich_account = null;
                            }
                        }
                    }
                });
            }
        };
        // First run after a 1000 ms delay, then every 1000 ms until the task cancels the timer.
        sTimer.schedule(timerTask, 1000, 1000);
    }

    static class loginloadingDialog extends JyslBaseDialog {

        public loginloadingDialog(Context context) {
            super(context);
        }

        public loginloadingDialog(Context context, String username, int Style) {
            super(context, Style);
            View view = null;
            String str_infoWelcome = "";
            String type = PlatformConfig.getInstance().getData(
                    "JYSL_NOMARKED",
                    ""
            );
            // The layout and text depend on the JYSL_NOMARKED config value. "", "0", "true" and "9130"
            // format the username into a string resource, while "game" shows the username alone.
            switch (type) {
                case "":
                case "0":
                case "true":
                case "9130":
                    view   = LayoutInflater.from(context)
                            .inflate(
                                    ResourcesUtil.getLayoutId(context, "jyslsdk_toast_account_loginloading"),
                                    null
                            );
                    str_infoWelcome = context.getString(ResourcesUtil.getStringId(context, "jysl_account_login_loading"), username);
                    break;
                case "game":
                    view   = LayoutInflater.from(context)
                            .inflate(
                                    ResourcesUtil.getLayoutId(context, "jyslsdk_toast_account_loginloading2"),
                                    null
                            );
                    str_infoWelcome = username;
                    break;
            }

            // Finds the first occurrence of the name. In the game layout the text is the name
            // itself, so a 5-character name spans 0 to 5; otherwise it lies wherever the string
            // resource places it.
            int nameStart = str_infoWelcome.indexOf(username);
            SpannableString span = new SpannableString(str_infoWelcome);
            // Only the name is coloured; SPAN_EXCLUSIVE_INCLUSIVE lets text later inserted at its
            // end take the same colour.
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(ResourcesUtil.getColorId(context, "jysl_yellow_background_fa9200"))),
                    nameStart, nameStart + username.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            TextView tv = (TextView) view.findViewById(ResourcesUtil.getViewID(context, "txt_tip"));
            // Stored in the static field before initListener, which reads that field to attach the
            // click handler.
            btn_jysl_swtich_account = (Button) view.findViewById(ResourcesUtil.getViewID(context, "btn_jysl_swtich_account"));

            initListener(context);
            tv.setText(span);
            setContentView(view);
            Window window = getWindow();
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams wl = window.getAttributes();
            // The dialog is anchored at TOP, so y is the offset from the top: a quarter of the screen
            // height.
            wl.y = ComUtil.getHpixels(JyslSDK.getInstance().getActivity()) / 4;
            window.setAttributes(wl);
        }
    }
}
