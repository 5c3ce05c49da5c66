package com.evtanix.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 把毫秒时间显示为日期时间，例如 "2020-05-01 14:30"。
 */
object TimeFormatter {

    /**
     * Uses the device's default time zone and locale. A new formatter is built each call because
     * SimpleDateFormat is not thread-safe.
     */
    fun format(timeMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(timeMillis))
}
