/*
 * Keeps per-page pop-up fatigue records in memory and persists them as one JSON file per user. The
 * cache is loaded from that file by a background coroutine started at construction, or lazily by
 * getCache, whichever comes first. Both paths lock on the same instance, so the file is read only
 * once. updateRecordByPageId can prune a page's records and then schedules a full rewrite of the
 * file.
 */
package com.global.oem.biz_advertisement_poplayer.dataSource.fatigue

import com.global.oem.biz_advertisement_poplayer.dataSource.PopLayerLocalDataSource
import com.global.oem.biz_advertisement_poplayer.model.fatigue.FatigueRecord
import com.global.oem.biz_advertisement_poplayer.util.FileUtil
import com.global.oem.biz_advertisement_poplayer.util.GsonUtil
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
* page fatigue record data local source.
* */
class FatigueRecordLocalDataSource : PopLayerLocalDataSource() {
    companion object {
        private const val TAG = "PopLayerFatigueRecordLocalDataSource"
        private const val FILE_NAME_SUFFIX = "_page_pop_fatigue.json"
        /**
         * Record count per page at which expired entries are pruned before the page's records are
         * stored.
         */
        private const val MAX_RECORD_NUM_PER_PAGE = 100
    }

    /**
     * Runs the preload and file writes on the IO dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Outer key is the page id and inner key identifies a record; the map stays null until the
     * first load.
     */
    @Volatile
    private var _cache: ConcurrentHashMap<String, ConcurrentHashMap<String, FatigueRecord>>? = null

    init {
        scope.launch {
            synchronized(this@FatigueRecordLocalDataSource) {
                if (_cache == null) {
                    _cache = readDataFromLocalFile()
                }
            }
        }
    }

    /**
     * Builds a new map holding only records whose isEndTimeOver() returns false, so expired and
     * null entries are dropped and the input map is left untouched.
     */
    private fun getValidRecords(map: ConcurrentHashMap<String, FatigueRecord>): ConcurrentHashMap<String, FatigueRecord> {
        val validRecords = ConcurrentHashMap<String, FatigueRecord>()
        for (k in map.keys) {
            val record = map[k]


            if (record?.isEndTimeOver() == false) { //keep only records that have not expired
                validRecords[k] = record
            }
        }

        return validRecords
    }

    /**
     * Parses the user's file and copies each inner map into a ConcurrentHashMap; when the result
     * is not a map, the method returns an empty map.
     */
    private fun readDataFromLocalFile(): ConcurrentHashMap<String, ConcurrentHashMap<String, FatigueRecord>> {
        val popFatigueCacheStr = FileUtil.readStringCache(getFileWithUserIdAsPrefix(FILE_NAME_SUFFIX))
        if (popFatigueCacheStr == null) {
            ConcurrentHashMap<String, ConcurrentHashMap<String, FatigueRecord>>()
        }
        return (GsonUtil.fromJson<Any>(
            popFatigueCacheStr,
            object : TypeToken<Map<String, Map<String, FatigueRecord>>>() {}.type
        ) as? Map<String, Map<String, FatigueRecord>>)?.mapValues {
            ConcurrentHashMap(it.value)
        }
            ?.let { ConcurrentHashMap<String, ConcurrentHashMap<String, FatigueRecord>>(it) }
            ?: ConcurrentHashMap()
    }

    /**
     * Uses double-checked locking so that callers racing the init preload still trigger only one
     * file read.
     */
    fun getCache(): ConcurrentHashMap<String, ConcurrentHashMap<String, FatigueRecord>> {
        if (this._cache == null) {
            synchronized(this) {
                if (this._cache == null) {
                    this._cache = readDataFromLocalFile()
                }
            }
        }


        return this._cache!!
    }

    /**
     * Only when a page holds 100 or more records, e.g. 120, are the unexpired ones put into the
     * cache under pageId. The file write is always scheduled.
     */
    internal suspend fun updateRecordByPageId(pageId: String, records: ConcurrentHashMap<String, FatigueRecord>) {
        if (records.keys.size >= MAX_RECORD_NUM_PER_PAGE) {
            val validRecords = getValidRecords(records)
            withContext(Dispatchers.Main) {
                getCache()[pageId] = validRecords
            }
        }

        // The write is launched without awaiting, so this method returns before the file is
        // updated.
        scope.launch {
            writeDataIntoLocalFile(getCache())
        }
    }

    /**
     * Serializes the whole cache and overwrites the current user's file.
     */
    private suspend fun writeDataIntoLocalFile(record: ConcurrentHashMap<String, ConcurrentHashMap<String, FatigueRecord>>) {
        withContext(Dispatchers.IO) {
            val recordMapStr = GsonUtil.toJson(record, object : TypeToken<Map<String, Map<String, FatigueRecord>>>() {}.type)
            FileUtil.writeStringCache(getFileWithUserIdAsPrefix(FILE_NAME_SUFFIX), recordMapStr)
        }
    }
}
