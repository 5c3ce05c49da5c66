/*
 * Uploads one stored report file on a worker thread. It reads the file, wraps it with user and app
 * ids in an ExceptionSendBean, posts the JSON, and deletes the file if the post succeeds. Callers
 * set the type through type() before starting the thread, since run reads it for the appId prefix.
 */
package com.evtanix.performancemonitor.send

import android.text.TextUtils
import com.evtanix.performancemonitor.PMLog
import com.evtanix.performancemonitor.PerformanceMonitor
import com.evtanix.performancemonitor.utils.FileUtil
import app.util.JsonUtils
import com.evtanix.performancemonitor.utils.HttpURLConnectionUtil
import com.evtanix.performancemonitor.utils.MonitorUtil
import java.io.File

internal class SendRunnable(
    private val filePath: String,
    private val callback: ISendCallback
) : Runnable {

    companion object {
        private const val TAG = "HX_CRASH_NETWORK"
    }

    private var type: String = ""

    private fun deleteFile(path: String): Boolean {
        val file = File(path)
        // Returns false when the file is already gone, which is then logged as a failed delete.
        return if (file.exists()) file.delete() else false
    }

    override fun run() {
        val fileString = FileUtil.readFile(filePath)
        if (TextUtils.isEmpty(fileString)) {
            PMLog.w(TAG, "SendRunnable->TextUtils.isEmpty(content)")
            // onSendFinished is still called on this early return, so this file counts toward the
            // finished-thread total.
            callback.onSendFinished(filePath)
            return
        }

        val context = PerformanceMonitor.getPMContext()
        val uid = context.provideUid()
        // A missing or empty uid, or the literal text "null", gets a random "none-" id instead.
        val userId = if (uid == null || uid.isEmpty() || uid == "null")
                "none-${MonitorUtil.randomString()}"
        else uid
        val bean = ExceptionSendBean()
        // 有 appId 时以 type 为前缀，否则为 "none"
        bean.appId = context.provideAppId()?.let { type + it } ?: "none"
        bean.userId = userId  //用户账号
        bean.content = fileString

        val json = JsonUtils.toJson(bean)
        if (null == json){
            callback.onSendFail("json == null")
            callback.onSendFinished(filePath)
            return
        }

        val isPostSuccess = HttpURLConnectionUtil.postJson(context.provideExceptionPostUrl(), json)
        if (isPostSuccess) {
            PMLog.i(TAG, "Monitor Info Send Successful")
            if (deleteFile(filePath)) {
                PMLog.i(TAG, "Monitor Info File Delete Successful")
            } else {
                PMLog.e(TAG, "Monitor Info File Delete Failed")
            }
            callback.onSendSuccess(filePath)

        } else {
            PMLog.e(TAG, "Monitor Info Send Failed")
            callback.onSendFail("postJson　failed")
        }
        // Runs after both success and failure, so each post reports exactly one finish.
        callback.onSendFinished(filePath)
    }

    fun type(type: String?): SendRunnable {
        this.type = type ?: ""
        return this
    }
}
