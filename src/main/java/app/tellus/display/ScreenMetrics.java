/*
 * Reads the default display's metrics once and keeps them in a static field, so every later call
 * returns that same shared object.
 */
package app.tellus.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenMetrics {
    private static DisplayMetrics cachedMetrics;

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Only the first call's context is used; later calls ignore the argument and the values
        // are not refreshed afterwards.
        if (cachedMetrics == null) {
            cachedMetrics = new DisplayMetrics();

            WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            Display display = mWindowManager.getDefaultDisplay();
            display.getMetrics(cachedMetrics);
        }
        return cachedMetrics;
    }
}
