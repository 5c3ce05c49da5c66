package com.evtanix.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatHelper {

    /**
     * Builds a new SimpleDateFormat on each call, because that class is not thread-safe.
     */
    fun formatDate(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
