/*
 * Keeps an in-memory map of PopsWithExpirationInfo entries keyed by string, loaded from a per-user
 * JSON file and written back only on request. Loading starts on an IO coroutine at construction,
 * but getCache may load it synchronously first. Both paths lock on the instance and re-check for
 * null, so the file is read at most once. cleanInvalidCache prunes only the in-memory map, so
 * pruning reaches disk only when a later writeIntoLocalFile call is given that map.
 */
package com.global.oem.biz_advertisement_poplayer.dataSource.pop

import com.global.oem.biz_advertisement_poplayer.dataSource.PopLayerLocalDataSource
import com.global.oem.biz_advertisement_poplayer.model.pop.PopsWithExpirationInfo
import com.global.oem.biz_advertisement_poplayer.util.FileUtil
import com.global.oem.biz_advertisement_poplayer.util.GsonUtil
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

internal class PopConfigLocalDataSource : PopLayerLocalDataSource() {

    companion object {
        private const val TAG = "PopLayerPopConfigLocalDataSource"
        private const val FILE_NAME_SUFFIX = "_pop_config.json"
    }


    @Volatile
    private var _cache: ConcurrentHashMap<String, PopsWithExpirationInfo>? = null

    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        scope.launch {
            synchronized(this@PopConfigLocalDataSource) {
                if (_cache == null) {
                    _cache = readFromLocalFile()
                }
            }
        }
    }

    private fun readFromLocalFile(): ConcurrentHashMap<String, PopsWithExpirationInfo> {
        val json = FileUtil.readStringCache(getFileWithUserIdAsPrefix(FILE_NAME_SUFFIX))
        val type = object : TypeToken<Map<String, PopsWithExpirationInfo>>() {}.type
        // If the file content parses to null, an empty map is returned instead, so getCache never
        // hands out null.
        val localConfigMap = (GsonUtil.fromJson<Map<String, PopsWithExpirationInfo>>(json, type)
                as? MutableMap<String, PopsWithExpirationInfo>)?.run {
            val map = ConcurrentHashMap<String, PopsWithExpirationInfo>()
            map.putAll(this)
            map
        } ?: ConcurrentHashMap()
        return localConfigMap
    }

    internal fun cleanInvalidCache() {
        // ConcurrentHashMap's iterator allows remove while iterating without a
        // ConcurrentModificationException, so expired entries are dropped in place.
        val iterator = getCache().iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.value.isExpired) {
                iterator.remove()
            }
        }
    }

    fun getCache(): ConcurrentHashMap<String, PopsWithExpirationInfo> {
        if (_cache == null) {
            synchronized(this@PopConfigLocalDataSource) {
                if (_cache == null) {
                    _cache = readFromLocalFile()
                }
            }
        }
        return _cache!!
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun writeIntoLocalFile(data: ConcurrentHashMap<String, PopsWithExpirationInfo>) {
        withContext(Dispatchers.IO) {
            val type = object : TypeToken<Map<String, PopsWithExpirationInfo>>() {}.type as Type
            val json = GsonUtil.toJson(data, type)
            FileUtil.writeStringCache(getFileWithUserIdAsPrefix(FILE_NAME_SUFFIX), json)
        }
    }
}
