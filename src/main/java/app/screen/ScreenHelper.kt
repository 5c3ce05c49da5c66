package app.screen

import android.app.Activity
import android.content.Context
import app.statusbar.StatusBarUtils
import app.tellus.display.ScreenMetrics

/**
 * 屏幕尺寸与全屏显示。
 */
object ScreenHelper {

    @JvmStatic
    fun setFullScreen(activity: Activity) {
        StatusBarUtils.setFullScreen(activity)
    }

    /**
     * Values are pixels, not dp; convert layout sizes with DisplayUtils.dpToPx before comparing.
     */
    @JvmStatic
    fun getWidth(context: Context): Int = ScreenMetrics.getDisplayMetrics(context).widthPixels

    @JvmStatic
    fun getHeight(context: Context): Int = ScreenMetrics.getDisplayMetrics(context).heightPixels
}
