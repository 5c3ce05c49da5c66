/*
 * Queues file paths and, on post, starts one SendRunnable thread per path, then clears the queue.
 * As the callback for those runnables, it forwards success and finish counts to
 * SubmitHistoryFileController. It does so only for paths containing "exception/" or "native/".
 */
package com.evtanix.performancemonitor.send

import com.evtanix.performancemonitor.PMLog
import com.evtanix.performancemonitor.PerformanceMonitor
import com.evtanix.performancemonitor.utils.NetWorkManager
import java.util.ArrayList

/**
 * 管理发送线程
 */
internal class SendThreadManager : ISendCallback {

    companion object {
        private const val TAG = "Sender"
    }

    private val fileList = ArrayList<String>()

    private fun isSendException(path: String): Boolean {
        return path.contains("exception/") || path.contains("native/")
    }

    /**
     * Called from worker threads; the counters it updates are atomic.
     */
    override fun onSendFinished(filePath: String) {
        if (isSendException(filePath)) SubmitHistoryFileController.finishedThreadCountIncrement()
    }

    override fun onSendSuccess(filePath: String) {
        if (isSendException(filePath)) SubmitHistoryFileController.sendCountIncrement()
    }

    override fun onSendFail(message: String) {
        PMLog.e(TAG, "onSendFail message = $message")

    }

    fun post(type: String? = null) {
        // Without a network no thread starts and the queue is kept, so no finish is counted for
        // these files.
        if (!NetWorkManager.isAvaliable(PerformanceMonitor.getPMContext().provideContext())){
            PMLog.e(TAG, "netWorkManager is unable")
            return
        }
        fileList.forEach {
            SendRunnable(it, this).type(type)
                .also { runnable ->
                    Thread(runnable).start()
                }
        }
        fileList.clear()
    }

    fun addSendFile(file: String) {
        fileList.add(file)
    }

}
