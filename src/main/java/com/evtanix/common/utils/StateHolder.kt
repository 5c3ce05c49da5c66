package com.evtanix.common.utils

import app.util.DisplayUtils

/**
 * 应用的运行状态：网络是否可用、是否连续快速操作。
 */
object StateHolder {

    private const val FAST_CLICK_INTERVAL = 500L
    private var lastClickTime = 0L

    fun isNetworkConnected(): Boolean = DisplayUtils.isNetworkAvailable()

    /**
     * 距上次调用不足 500 ms 时为 true；每次调用都记下时间。
     */
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        // Example: calls at 1000 and 1400 ms -> true. The time is stored even when true, so steady
        // taps under 500 ms apart keep returning true.
        val fast = now - lastClickTime < FAST_CLICK_INTERVAL
        lastClickTime = now
        return fast
    }
}
