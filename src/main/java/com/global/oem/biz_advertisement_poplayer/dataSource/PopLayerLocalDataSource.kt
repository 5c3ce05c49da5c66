/*
 * Builds per-user storage files in the app's files directory: each path is the popLayer folder,
 * then the current user id, then the given suffix.
 */
package com.global.oem.biz_advertisement_poplayer.dataSource

import com.global.oem.biz_advertisement_poplayer.PopLayerManager
import java.io.File

abstract class PopLayerLocalDataSource {
    companion object {
        internal val popFilePath = "popLayer${File.separator}"
    }

    fun getFileWithUserIdAsPrefix(fileNameSuffix: String): File {
        return File(
            PopLayerManager.application.filesDir,
            popFilePath + PopLayerManager.getUserId() + fileNameSuffix
        )
    }
}
