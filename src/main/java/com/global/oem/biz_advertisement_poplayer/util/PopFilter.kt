/*
 * Chooses one pop from a page's candidates by narrowing the list in three steps. It drops pops
 * outside their valid time, then drops pops that the fatigue repository marks as fatigued, then
 * chooses at random among the pops that share the highest priority. It returns null when a step
 * leaves nothing.
 */
package com.global.oem.biz_advertisement_poplayer.util

import com.global.oem.biz_advertisement_poplayer.PopLayerManager
import com.global.oem.biz_advertisement_poplayer.model.pop.Pop

object PopFilter {
    /**
     * Scans the list for the highest priority, then keeps every pop with that value and picks one
     * at random. For priorities 3, 5 and 5, either pop with priority 5 can be returned.
     */
    private fun findHighestPriorityPopConfig(list: List<Pop>): Pop? {
        var pop: Pop? = null
        if (list.isEmpty()) {
            return pop
        }

        val iterator = list.iterator()
        if (iterator.hasNext()) {
            var next = iterator.next()
            if (iterator.hasNext()) {
                var priority = next.popModel.priority
                do {
                    val nextPop = iterator.next()
                    val priority2 = nextPop.popModel.priority

                    if (priority < priority2) {
                        priority = priority2
                        next = nextPop
                    }

                } while (iterator.hasNext())

                pop = next

            } else {
                pop = next
            }
        }

        return list.filter { p ->
            val priority = p.popModel.priority
            pop?.popModel?.priority?.let { maxPriority ->
                priority == maxPriority
            } == true
        }.randomOrNull()
    }

    fun findOptimalOrNull(popList: List<Pop>): Pop? {
        //1级 - 筛选掉时间不合法的广告
        val popListInValidTime = popList.filter {
            it.popModel.isTimeValid 
        }
        if (popListInValidTime.isEmpty()) return null

        //2级 - 根据疲劳系统筛选

        //2.0 疲劳
        val popAdsFatigue =
            PopLayerManager.fatigueRepo.getFatiguedPopsByPageId(
                popListInValidTime.first().pageId 
            )

        //2.1 过滤疲劳
        val adsInFatigueRange = popListInValidTime.filter {
            val fatigueModel = popAdsFatigue?.get(it.popModel.adId)
            // A pop with no fatigue record, or any pop when the fatigue map is null, counts as not
            // fatigued and is kept.
            fatigueModel?.isFatigued?.not() ?: true
        }

        return findHighestPriorityPopConfig(adsInFatigueRange)

    }
}
