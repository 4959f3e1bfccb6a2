/*
 * Builds a centred confirm dialog from the solvizo_game_dialog layout, with a title, a message,
 * and commit and cancel buttons that both close it. The message gravity is chosen before each draw
 * from its line count. Only the commit button calls the registered GameDialogListener, and it does
 * so after the dialog has been dismissed. Callers such as SolvizoGameDialogHelper create it, set
 * the message, listener and cancel visibility, then show it.
 */
package cc.belvoza.framework.recharge;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.belvoza.framework.util.ResourcesUtil;

/**
 * jyslgamesdk
 */
public class SolvizoAlertDailog extends Dialog implements
        android.view.View.OnClickListener {
    private Context mContext;
    private LinearLayout buttonLayout; // 2个btn+横线
    private Button commintBtn; // 提交
    private Button cancelBtn;// 取消
    private TextView messageTextView;//  消息内容
    private ImageView mBack;
    private TextView titleTextView;

    private GameDialogListener listener;

    /**
     * @param context
     */
    public SolvizoAlertDailog(Context context) {
        // Style, layout and view ids are looked up by name at run time; views are fetched right
        // after setContentView, so the layout must contain every id named below.
        super(context, ResourcesUtil.getStyleId(context, "solvizo_ProgressDialog"));
        mContext = context;
        setContentView(ResourcesUtil.getLayoutId(context, "solvizo_game_dialog"));
        getWindow().getAttributes().gravity = Gravity.CENTER;
        buttonLayout = (LinearLayout) findViewById(ResourcesUtil.getViewID(context,
                "game_dialog_layout"));
        messageTextView = (TextView) findViewById(ResourcesUtil.getViewID(context,
                "dialog_message"));

        titleTextView = (TextView) findViewById(ResourcesUtil.getViewID(context,
                "iv_logo"));

        mBack = (ImageView) findViewById(ResourcesUtil.getViewID(context,
                "iv_question"));
        // The iv_question image is hidden on creation, and nothing here shows it again.
        mBack.setVisibility(View.GONE);

        // Both buttons are found inside buttonLayout and share this dialog as their click
        // listener; onClick tells them apart by view id.
        commintBtn = (Button) buttonLayout.findViewById(ResourcesUtil.getViewID(context,
                "sure"));
        commintBtn.setOnClickListener(this);
        cancelBtn = (Button) buttonLayout.findViewById(ResourcesUtil.getViewID(context,
                "cancel"));
        cancelBtn.setOnClickListener(this);
    }

    /**
     * replace ok cancel text
     *
     * @param sure   确定的文字
     * @param cancel 取消的文字
     */
    public void replaceResource(String title, String tip, String sure, String cancel) {
        // Sets only the title view and the two button labels.
        titleTextView.setText(title);
        commintBtn.setText(sure);
        cancelBtn.setText(cancel);
    }

    public void setMessage(String msg) {
        messageTextView.setText(msg);
        // Line count is known only after layout, so gravity is set in a pre-draw listener: one
        // line or none is centred, two or more are left-aligned and vertically centred. Returning
        // true lets the draw go ahead, and because the listener is not removed it runs before
        // every draw.
        ViewTreeObserver vto = messageTextView.getViewTreeObserver();
        vto
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int lineCount = messageTextView.getLineCount();
                        if (lineCount <= 1) {
                            messageTextView
                                    .setGravity(Gravity.CENTER);
                        } else {
                            messageTextView
                                    .setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        }
                        return true;
                    }
                });

    }

    /**
     * GONE rather than INVISIBLE, so a hidden cancel button takes no space in the layout.
     */
    public void setCancelButtonShow(boolean b) {
        if (b) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
    }

    public void setCancelButtonMsg(String s) {
        cancelBtn.setText(s);
    }

    public void setCommitButtonMsg(String s) {
        commintBtn.setText(s);
    }

    // setDialogListener
    public void setDialogListener(GameDialogListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        // Commit dismisses first and then calls the listener if one is set; with a null listener
        // it only closes the dialog.
        if (v.getId() == commintBtn.getId()) {
            dismiss();
            if (listener != null) {
                listener.onclick();
            }
        }
        // Cancel only dismisses; the listener is not called.
        if (v.getId() == cancelBtn.getId()) {
            dismiss();
        }
    }

    /**
     * interface of callBack
     */
    public interface GameDialogListener {
        /**
         * Called with no arguments when the commit button is pressed.
         */
        public abstract void onclick();
    }
}
