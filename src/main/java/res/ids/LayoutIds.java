/*
 * Holds layout resource ids as int constants. hwpush_trans_activity is assigned in a static
 * initializer, so it is not a compile-time constant and is not inlined into callers.
 */
package res.ids;

/**
 * res/layout 的索引
 */
public final class LayoutIds {

    // activity_endisable_service.xml
    public static final int activity_endisable_service = 0x7f0b0023;

    // zues_layout_bury_point_window.xml
    public static final int zues_layout_bury_point_window = 0x7f0b00f0;

    // hwpush_trans_activity.xml
    public static final int hwpush_trans_activity;

    static {
        hwpush_trans_activity = 0x7f0b0063;
    }
}
