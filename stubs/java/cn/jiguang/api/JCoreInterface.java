// Stand-in for JCore's JCoreInterface (Jiguang JCore SDK, not served here): keeps the wake setting the app gives.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    private static boolean wakeEnabled = true;

    public static void setWakeEnable(Context context, boolean enable) {
        wakeEnabled = enable;
    }
}
