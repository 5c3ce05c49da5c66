package com.evtanix.performancemonitor.utils

import com.evtanix.performancemonitor.PMLog
import java.io.File

/**
 * File helpers of the upload path.
 */
object FileUtil {

    /**
     * The whole text (UTF-8), or null when the file is missing or unreadable.
     */
    fun readFile(path: String): String? {
        val file = File(path)
        // A directory and a missing path both give null.
        if (!file.isFile) return null
        return try {
            file.readText()
        } catch (e: Exception) {
            PMLog.e(PMLog.NETWORK, "readFile $path", e)
            null
        }
    }

    /**
     * Names of the entries in the folder, sorted; null when it is missing.
     */
    fun getChildrenFile(dirPath: String): Array<String?>? =
        File(dirPath).list()?.sorted()?.toTypedArray<String?>()

    /**
     * Deletes everything inside the folder; the folder itself stays.
     */
    fun deleteAllFiles(dirPath: String) {
        // Subfolders are deleted too; a missing folder is a no-op.
        File(dirPath).listFiles()?.forEach { it.deleteRecursively() }
    }
}
