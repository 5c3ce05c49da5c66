package com.evtanix.common.utils

import android.view.View
import android.view.ViewGroup

/**
 * 设置视图的外边距（像素）；视图没有 MarginLayoutParams 时不变。
 */
object SpacingHelper {

    /**
     * Values are pixels; convert dp with DensityUtils.dp2px first.
     */
    fun setSpacing(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(left, top, right, bottom)
    }
}
