/*
 * Shows a long toast near the top of the screen that welcomes the user by name. The name is
 * coloured, and a logo is chosen from the JYSL_NOMARKED config value. It formats a string resource
 * with the name, colours the first occurrence of the name, then inflates and fills a custom toast
 * layout before showing it.
 */
package com.telnero.sdk.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.belvoza.framework.util.PlatformConfig;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.openapi.JyslSDK;

public class welcomeToast {
    public static void Show(Context context, String username) {
        // With a null or empty name no toast is shown.
        if (username == null || username.equals("")) {
            return;
        }
        String str_infoWelcome = context.getString(ResourcesUtil.getStringId(context, "jysl_account_login_welcome"), username);
        // indexOf finds the first occurrence: if the formatted text were "Hello ann", nameStart is
        // 6 and the span covers 6 to 9.
        int nameStart = str_infoWelcome.indexOf(username);
        SpannableString span = new SpannableString(str_infoWelcome);
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(ResourcesUtil.getColorId(context, "jysl_yellow_background_fa9200"))),
                nameStart, nameStart + username.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        Toast toastStart = new Toast(context);
        View view = LayoutInflater.from(context)
                .inflate(ResourcesUtil.getLayoutId(context, "jyslsdk_toast_account_welcome"), null);
        // 给布局文件中的图片设置ICON
        ImageView iv_logo = (ImageView) view.findViewById(ResourcesUtil.getViewID(context, "img_logo"));
        String type = PlatformConfig.getInstance().getData(
                "JYSL_NOMARKED",
                ""
        );
        // The image changes only if the layout has img_logo; for "", "0" or any other value the
        // layout's own image stays.
        if (iv_logo != null) {
            switch (type) {
                case "9130":
                    iv_logo.setImageResource(ResourcesUtil.getDrawableId(JyslSDK.getInstance().getActivity(), "jysl_icon9130"));
                    break;
                case "game":
                    iv_logo.setImageResource(ResourcesUtil.getDrawableId(JyslSDK.getInstance().getActivity(), "jysl_game_logo"));
                    break;
                case "":
                case "0":
                    break;
            }
        }

        TextView tv = (TextView) view.findViewById(ResourcesUtil.getViewID(context, "txt_tip"));
        tv.setText(span);
        toastStart.setView(view);
        toastStart.setDuration(Toast.LENGTH_LONG);
        // Centred horizontally at the top with no x offset; the y offset is a dimension resource
        // in pixels, truncated to int.
        toastStart.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) context.getResources().getDimension(ResourcesUtil.getDimenId(context, "jyslp_account_welcome_top")));
        toastStart.show();
    }
}
