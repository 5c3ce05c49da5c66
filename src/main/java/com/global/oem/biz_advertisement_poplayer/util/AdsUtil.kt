/*
 * Formats a millisecond timestamp as a day string and exposes the current wall-clock time.
 */
package com.global.oem.biz_advertisement_poplayer.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AdsUtil {

    private const val PATTERN_yyyyMMdd = "yyyy-MM-dd"

    /**
     * 将时间戳格式化为 yyyy-MM-dd 格式的日期
     */
    @JvmStatic
    fun getCurrentTimeDay(time: Long): String {
        // The formatter uses the default locale and default time zone.
        return SimpleDateFormat(PATTERN_yyyyMMdd, Locale.getDefault())
            .format(Date(time))
    }

    val currentTime: Long get() = System.currentTimeMillis()
}
