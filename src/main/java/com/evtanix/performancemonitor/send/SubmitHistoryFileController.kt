/*
 * Routes quota calls to CrashHistoryUploadController. A null, empty or "native_" type uses the
 * daily crash quota, and any other type gets a fixed allowance of 5 per call.
 */
package com.evtanix.performancemonitor.send

internal object SubmitHistoryFileController {

    /**
     * Tests the type argument, not a file path.
     */
    private fun isSendException(path: String?): Boolean {
        return path.isNullOrEmpty() || "native_" == path
    }

    fun getCanSendCount(path: String?): Int {
        return if (isSendException(path)) {
            CrashHistoryUploadController.getCanSendCount()
        } else {
            5
        }
    }

    fun finishedThreadCountIncrement() {
        CrashHistoryUploadController.finishedThreadCountIncrement()
    }

    fun sendCountIncrement() {
        CrashHistoryUploadController.sendCountIncrement()
    }

    fun setStartThreadCount(currentIoThreadNum: Int) {
        CrashHistoryUploadController.setStartThreadCount(currentIoThreadNum)
    }
}
