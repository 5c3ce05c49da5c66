/*
 * Reads the screen size in pixels from a context's display metrics.
 */
package com.global.oem.biz_advertisement_poplayer.util

import android.content.Context
import android.util.DisplayMetrics

internal object DeviceUtil {

    private fun getMetrics(context: Context?): DisplayMetrics? {
        return context?.resources?.displayMetrics
    }

    fun getScreenHeight(context: Context): Int {
        // Returns 0 when the metrics cannot be read.
        return getMetrics(context)?.heightPixels ?: 0
    }

    fun getScreenWidth(context: Context): Int {
        return getMetrics(context)?.widthPixels ?: 0
    }
}
