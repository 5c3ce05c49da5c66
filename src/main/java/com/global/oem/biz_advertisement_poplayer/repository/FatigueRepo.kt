/*
 * Tracks, per page and per pop, how often each pop was shown, clicked or closed, and reports which
 * pops are fatigued. Records live in a cache of page id to a map of pop id to record. Each
 * recording step updates that cache in memory first, then persists the whole page map in the
 * background. Readers query the same cache directly, so they see a change before it is saved.
 */
package com.global.oem.biz_advertisement_poplayer.repository

import com.global.oem.biz_advertisement_poplayer.PopLayerWebOperation
import com.global.oem.biz_advertisement_poplayer.dataSource.fatigue.FatigueRecordLocalDataSource
import com.global.oem.biz_advertisement_poplayer.model.fatigue.FatigueModel
import com.global.oem.biz_advertisement_poplayer.model.fatigue.FatigueRecord
import com.global.oem.biz_advertisement_poplayer.model.pop.Pop

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.concurrent.ConcurrentHashMap

internal class FatigueRepo {
    private val dataSource = FatigueRecordLocalDataSource()

    /**
     * All persistence runs on the IO dispatcher, so callers of recordFatigue never wait on
     * storage.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Builds a fresh record for a pop seen for the first time, applies the triggering operation to
     * it, then stores it under its page.
     */
    private fun createFatigueRecord(pop: Pop, operation: PopLayerWebOperation) {
        val newRecord = FatigueRecord(
            id = pop.popId,
            popEndTime = pop.popModel.endTime,
            fatigueLimit = pop.popModel.fatigueLimit,
            detailRecord = FatigueModel()
        )
        executeOperation(newRecord, operation)

        val pageId = pop.pageId
        val newPopIdToRecord = ConcurrentHashMap<String, FatigueRecord>()
        // putIfAbsent returns null when the new map was stored
        val popIdToRecord = dataSource.getCache().putIfAbsent(pageId, newPopIdToRecord) ?: newPopIdToRecord
        popIdToRecord[pop.popId] = newRecord
        // The whole page map is written, not just this record.
        scope.launch {
            dataSource.updateRecordByPageId(pageId, popIdToRecord)
        }
    }

    /**
     * Operations other than Show, Click and Close leave the record unchanged.
     */
    private fun executeOperation(record: FatigueRecord, operation: PopLayerWebOperation) {
        if (operation == PopLayerWebOperation.Show) {
            record.recordShow()
        } else if (operation == PopLayerWebOperation.Click) {
            record.recordClick()
        } else if (operation == PopLayerWebOperation.Close) {
            record.recordClose()
        }
    }

    /**
     * Gives a comma-joined string of the ids of fatigued pops on the page, in map iteration order;
     * e.g. records A (fatigued), B, C (fatigued) give "A,C". Null only when the page has no cached
     * map.
     */
    internal fun getFatiguedPopIdsByPageId(pageId: String): String? {
        // Get all fatigued pop records from local cache
        val fatiguedPops = getFatiguedPopsByPageId(pageId)
            ?.filterValues { it.isFatigued }

        return fatiguedPops?.let { concatenatePopIds(it) }
    }

    private fun concatenatePopIds(fatigued: Map<String, FatigueRecord>): String =
        fatigued.values.joinToString(",") { it.id }

    /**
     * Returns every pop record of the page, fatigued or not, despite the method name.
     */
    internal fun getFatiguedPopsByPageId(pageId: String): Map<String, FatigueRecord>? {
        // Get all pop records of the page from local cache
        return dataSource.getCache()[pageId]
    }

    internal fun recordFatigue(
        pop: Pop?,
        operation: PopLayerWebOperation
    ) {
        if (pop == null) return

        // No map yet for this page, so a new record is created, which also adds the page map.
        val popIdToRecord = dataSource.getCache()[pop.pageId]
            ?: run {
                createFatigueRecord(pop, operation)
                return
            }

        val existingRecord = popIdToRecord[pop.popId] ?: run {
            createFatigueRecord(pop, operation)
            return
        }

        // An existing record is changed in place, so readers of the cache see the new counts
        // before the save finishes.
        executeOperation(existingRecord, operation)
        scope.launch {
            dataSource.updateRecordByPageId(pop.pageId, popIdToRecord)
        }
    }
}
