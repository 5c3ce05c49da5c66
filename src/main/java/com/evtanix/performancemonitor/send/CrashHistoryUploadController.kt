/*
 * Tracks a per-day crash upload quota in the "exception_upload" SharedPreferences as a date plus a
 * count. A batch calls getCanSendCount, which loads today's count, and then setStartThreadCount.
 * Worker threads report through sendCountIncrement and finishedThreadCountIncrement. When the last
 * expected thread finishes, the loaded count plus the successes is stored.
 */
package com.evtanix.performancemonitor.send

import android.annotation.SuppressLint
import android.content.Context
import com.evtanix.performancemonitor.PMLog
import com.evtanix.performancemonitor.PerformanceMonitor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

@SuppressLint("SimpleDateFormat")
internal object CrashHistoryUploadController {

    private const val TAG = "CrashHistoryUploadController"

    private var startThreadCount = 0
    private var historySentException = 0
    private val sendCount = AtomicInteger(0)
    private val finishedThreadCount = AtomicInteger(0)

    /**
     * Formatted once on first use, so it keeps the date of first access for the rest of the
     * process.
     */
    private val todayDate by lazy {
        SimpleDateFormat("yyyyMMdd").format(Date())
    }

    fun setStartThreadCount(startThreadCount: Int) {
        this.startThreadCount = startThreadCount
    }

    private fun getSendCountFormSharedPreferences(): Int {
        val context = PerformanceMonitor.getMContext() ?: return 0
        val sharedPreferences = context.getSharedPreferences(
            "exception_upload",
            Context.MODE_PRIVATE
        )
        val key = sharedPreferences.getString("upload_count_key_date", "")
        PMLog.i(TAG, "key $key now: $todayDate")
        // A different or missing date means a new day, so the count is reset to 0 and saved with
        // today's date.
        if (todayDate == key) {
            return sharedPreferences.getInt("upload_count_key_count", 0)
        } else {
            val editor = sharedPreferences.edit()
            editor.putString("upload_count_key_date", todayDate)
            editor.putInt("upload_count_key_count", 0)
            editor.apply()
            return 0
        }
    }

    /**
     * 存放异常个数
     */
    private fun setSPSentCount(count: Int) {
        val context = PerformanceMonitor.getMContext() ?: return
        val sharedPreferences =
            context.getSharedPreferences("exception_upload", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        val oldKey = sharedPreferences.getString("upload_count_key_date", "")
        if (oldKey != todayDate) {
            editor.putString("upload_count_key_date", todayDate)
        }
        editor.putInt("upload_count_key_count", count)
        editor.apply()
    }

    /**
     * 完成了线程，计数自增
     */
    fun finishedThreadCountIncrement() {
        // Stores only when the finished count equals the expected count exactly; with an expected
        // count of 0 it never stores.
        if (finishedThreadCount.incrementAndGet() == startThreadCount) {
            setSPSentCount(historySentException + sendCount.get())
        }
    }

    fun sendCountIncrement() {
        sendCount.incrementAndGet()
    }

    fun getCanSendCount(): Int {
        historySentException = getSendCountFormSharedPreferences()
        val context = PerformanceMonitor.getPMContext()
        val transmitFilesSendLimit: Int = context.provideExceptionSendLimit()
        // A limit of 0 gives 10 whatever was already sent; otherwise, with a limit of 20 and 7
        // already sent today, 13 remain.
        return if (transmitFilesSendLimit == 0) 10 else transmitFilesSendLimit - historySentException
    }
}
