package cc.belvoza.psdk;

public final class R {
    public static final class drawable {
        public static final int belvoza_pay_icon_close = 0x7f020091;
        public static final int solvizo_icon = 0x7f0200ac;
    }
    public static final class id {
        public static final int iv_logo = 0x7f09000f;
        public static final int belvoza_pay_iv_question = 0x7f09009e;
        public static final int belvoza_pay_webview = 0x7f09009f;
        public static final int belvoza_simple_password = 0x7f090099;
        public static final int belvoza_simple_user = 0x7f090098;
        public static final int solvizo_notificationImage = 0x7f09009a;
        public static final int solvizo_notificationPercent = 0x7f09009c;
        public static final int solvizo_notificationProgress = 0x7f09009d;
        public static final int solvizo_notificationTitle = 0x7f09009b;
    }
    public static final class layout {
        public static final int belvoza_login_dialog = 0x7f03002c;
        public static final int belvoza_notification_item = 0x7f03002d;
        public static final int belvoza_pay_website = 0x7f03002e;
    }
}
