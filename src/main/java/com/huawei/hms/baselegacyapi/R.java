package com.huawei.hms.baselegacyapi;

public final class R {
    public static final class color {
        public static final int emui_color_gray_1 = 2131034282;
        public static final int emui_color_gray_10 = 2131034283;
        public static final int emui_color_gray_7 = 2131034284;

        private color() {
        }
    }

    public static final class id {
        public static final int enable_service_text = 2131231066;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131427363;

        private layout() {
        }
    }

    public static final class string {
        public static final int hms_apk_not_installed_hints = 2131820818;
        public static final int hms_bindfaildlg_message = 2131820819;
        public static final int hms_bindfaildlg_title = 2131820820;
        public static final int hms_confirm = 2131820821;
        public static final int hms_is_spoof = 2131820822;
        public static final int hms_spoof_hints = 2131820824;

        private string() {
        }
    }

    public static final class style {
        public static final int Base_Translucent = 2131886364;

        private style() {
        }
    }

    private R() {
    }
}
