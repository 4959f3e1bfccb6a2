package com.example.dkmsdk_demo;

public final class R
{
    public static final class style
    {

        public static final int AppBaseTheme = 0x7f050000;
        public static final int AppTheme = 0x7f050004;
        public static final int myCorDialog = 0x7f05004e;
        public static final int webAlertDialogCustom = 0x7f050051;
        public static final int webdialog = 0x7f050052;

        public style()
        {
        }
    }

    public static final class layout
    {

        public static final int belvoza_demo_main = 0x7f03002b;
        public static final int belvoza_login_dialog = 0x7f03002c;
        public static final int belvoza_notification_item = 0x7f03002d;
        public static final int belvoza_pay_website = 0x7f03002e;
        public static final int jyslweb_fullscreen = 0x7f030041;

        public layout()
        {
        }
    }

    public static final class id
    {

        public static final int CloseFloat = 0x7f090097;
        public static final int ShowFloat = 0x7f090096;
        public static final int ShowLogo = 0x7f090095;
        public static final int createRole = 0x7f090092;
        public static final int enterGame = 0x7f090093;
        public static final int full_web_webview = 0x7f0900c4;
        public static final int getPkg = 0x7f090091;
        public static final int intiBtn = 0x7f09008d;
        public static final int iv_logo = 0x7f09000f;
        public static final int belvoza_pay_iv_question = 0x7f09009e;
        public static final int belvoza_pay_webview = 0x7f09009f;
        public static final int belvoza_simple_password = 0x7f090099;
        public static final int belvoza_simple_user = 0x7f090098;
        public static final int solvizo_notificationImage = 0x7f09009a;
        public static final int solvizo_notificationPercent = 0x7f09009c;
        public static final int solvizo_notificationProgress = 0x7f09009d;
        public static final int solvizo_notificationTitle = 0x7f09009b;
        public static final int levelUpdate = 0x7f090094;
        public static final int login = 0x7f09008e;
        public static final int logout = 0x7f09008f;
        public static final int pay = 0x7f090090;

        public id()
        {
        }
    }

    public static final class drawable
    {

        public static final int dialog_corner_bg = 0x7f020003;
        public static final int belvoza_pay_icon_close = 0x7f020091;
        public static final int solvizo_icon = 0x7f0200ac;

        public drawable()
        {
        }
    }

    public R()
    {
    }
}
