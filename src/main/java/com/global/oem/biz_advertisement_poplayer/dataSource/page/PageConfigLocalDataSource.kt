/*
 * Keeps the page configuration in memory and mirrors it to a JSON file in the app's files
 * directory. Construction starts a background read of that file into cache. updateLocalData waits
 * for that read, replaces cache, then starts a background write of the new model to the same file,
 * so the next instance loads it at startup.
 */
package com.global.oem.biz_advertisement_poplayer.dataSource.page

import com.global.oem.biz_advertisement_poplayer.PopLayerManager
import com.global.oem.biz_advertisement_poplayer.dataSource.PopLayerLocalDataSource
import com.global.oem.biz_advertisement_poplayer.model.page.PageConfigApiModel
import com.global.oem.biz_advertisement_poplayer.util.FileUtil
import com.global.oem.biz_advertisement_poplayer.util.GsonUtil
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 页面配置的本地数据源
 */
class PageConfigLocalDataSource : PopLayerLocalDataSource() {
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Assigned from IO-dispatcher coroutines and read from other threads, so it is volatile and
     * readers see the latest model. It stays null until the startup read finishes, and after it if
     * that read yields no model.
     */
    @Volatile
    var cache: PageConfigApiModel? = null

    private val initJob: Job

    init {
        initJob = scope.launch {
            synchronized(this) {
                cache = readDataFromLocalFile()
            }
        }
    }

    private fun readDataFromLocalFile(): PageConfigApiModel? {
        val cache = FileUtil.readStringCache(
            File(PopLayerManager.application.filesDir, popFilePath + FILE_NAME_SUFFIX)
        )
        val type = object : TypeToken<PageConfigApiModel>() {}.type
        // The as? cast turns a null result or a value of another type into null instead of
        // throwing.
        return GsonUtil.fromJson<Any>(cache, type) as? PageConfigApiModel
    }

    /**
     * The in-memory cache is set once the initial file read has finished; the file write is launched and not awaited, so this
     * returns before the disk holds the new data.
     */
    suspend fun updateLocalData(data: PageConfigApiModel) {
        // Without this join, a slow startup read could finish after the assignment below and put
        // the older file contents back into cache.
        initJob.join()
        cache = data
        scope.launch {
            writeDataIntoLocalFile(data)
        }
    }

    private suspend fun writeDataIntoLocalFile(model: PageConfigApiModel) {
        withContext(Dispatchers.IO) {
            val type = object : TypeToken<PageConfigApiModel>() {}.type
            val stringCache = GsonUtil.toJson(model, type)
            // Writes to the same path that readDataFromLocalFile reads.
            FileUtil.writeStringCache(
                File(PopLayerManager.application.filesDir, popFilePath + FILE_NAME_SUFFIX),
                stringCache
            )
        }
    }

    companion object {
        private const val FILE_NAME_SUFFIX = "page_config.json"
    }
}
