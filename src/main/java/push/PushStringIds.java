/*
 * Declares fixed integer constants named for push and service messages. As compile-time constants
 * their values are copied into the code that uses them, so that code must be recompiled after any
 * value changes.
 */
package push;

public final class PushStringIds {
    public static final int hms_apk_not_installed_hints = 2131820818;
    public static final int hms_bindfaildlg_message = 2131820819;
    public static final int hms_bindfaildlg_title = 2131820820;
    public static final int hms_confirm = 2131820821;
    public static final int hms_is_spoof = 2131820822;
    public static final int hms_spoof_hints = 2131820824;
    public static final int push_cat_body = 2131821095;
    public static final int push_cat_head = 2131821096;
}
