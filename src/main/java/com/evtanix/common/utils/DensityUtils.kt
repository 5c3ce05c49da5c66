package com.evtanix.common.utils

import app.statusbar.StatusBarUtils
import app.util.DisplayUtils
import com.evtanix.common.AppHolder

/**
 * 按应用的屏幕密度换算尺寸。
 */
object DensityUtils {

    /**
     * Both methods read the application from AppHolder, so init must have run first.
     */
    fun dp2px(dp: Float): Int = DisplayUtils.dp2px(AppHolder.getApplication(), dp)

    fun getStatusBarHeight(): Int = StatusBarUtils.getStatusBarHeight(AppHolder.getApplication())
}
