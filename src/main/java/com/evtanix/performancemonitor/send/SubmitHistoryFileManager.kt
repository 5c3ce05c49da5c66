/*
 * Uploads the files of a directory within the remaining quota, and only in the main application
 * process. With no quota left it deletes every file in the directory. Otherwise it drops the names
 * beyond the quota, sets the expected thread count and hands the rest to a new SendThreadManager.
 */
package com.evtanix.performancemonitor.send

import com.evtanix.performancemonitor.PMLog
import com.evtanix.performancemonitor.PerformanceUtil
import com.evtanix.performancemonitor.utils.FileUtil

object SubmitHistoryFileManager : ISubmitHistoryManager {

    private const val TAG = "SubmitCrashHistoryManager"

    private fun sendHistoryList(dirPath: String, type: String?, children: Array<String?>) {
        val manager = SendThreadManager()
        for (child in children) {
            if (child == null) {
                continue
            }
            // Joined without adding a separator, so dirPath must end with one.
            manager.addSendFile(dirPath + child)
        }
        manager.post(type)
    }

    override fun submitStackTraces(dirPath: String, type: String?) {
        PMLog.i(TAG, "submitStackTraces：$dirPath")
        if (!PerformanceUtil.checkoutIfMainApplication()) {
            PMLog.w(TAG, "submitStackTraces->!PerformanceUtil.checkoutIfMainApplication()")
            return
        }

        val children = FileUtil.getChildrenFile(dirPath)
        if (children.isNullOrEmpty()) {
            PMLog.d(TAG, "submitStackTraces->children.isEmpty()")
            return
        }
        //没有剩余可上传次数，则删除文件且不再上传
        val canSendCount =
            SubmitHistoryFileController.getCanSendCount(type)
        if (canSendCount <= 0) {
            FileUtil.deleteAllFiles(dirPath)
            PMLog.e(TAG, "submitStackTraces->canSendCount <= 0")
            return
        }
        //只上传剩余可上传数量的文件
        val size = children.size
        if (canSendCount < size) {
            // With 8 files and a quota of 3, entries 3 to 7 become null and are skipped, and the
            // expected thread count is 3.
            for (i in canSendCount until size) {
                children[i] = null
            }
        }
        SubmitHistoryFileController.setStartThreadCount(children.size.coerceAtMost(canSendCount))
        sendHistoryList(dirPath, type, children)
    }

}
