package com.global.oem.biz_advertisement_poplayer.model.fatigue

import com.global.oem.biz_advertisement_poplayer.util.AdsUtil
import com.google.gson.annotations.SerializedName

class FatigueRecord(
        @SerializedName("id") val id: String,
        @SerializedName("endTime") val popEndTime: Long,
        @SerializedName("fatigueLimit") val fatigueLimit: FatigueLimit,
        @SerializedName("detailRecord") val detailRecord: FatigueModel,
        @SerializedName("closeBtnClicked") var closeBtnClicked:Boolean = false) {
    /**
     * Returns true once the popup may no longer be shown: any reached limit or a close click. A
     * null limit never counts as reached.
     */
    val isFatigued: Boolean get() {
        val curTime = AdsUtil.currentTime
        return (closeBtnClicked
                || exceeds(detailRecord.showCount, fatigueLimit.showMax)
                || exceeds(detailRecord
                .getDayCount(detailRecord.dayShowCount, curTime),
                fatigueLimit.dayShowMax)
                || exceeds(detailRecord.clickCount, fatigueLimit.clickMax)
                || exceeds(detailRecord
                .getDayCount(detailRecord.dayClickCount, curTime),
                fatigueLimit.dayClickMax)
                // reaching the day limit still allows showing on the day that was already recorded
                || exceeds(detailRecord.showDayCount, fatigueLimit.showDayMax)
                && !(detailRecord.showDayCount == fatigueLimit.showDayMax
                && detailRecord.hasRecorded(curTime)))
    }

    private fun exceeds(counter: Int, limit: Int?): Boolean {
        // Reached means counter >= limit, so a limit of 3 blocks once 3 shows are recorded.
        return limit != null && counter >= limit
    }



    /**
     * Compares seconds, so popEndTime is expected in epoch seconds, not milliseconds.
     */
    fun isEndTimeOver(): Boolean {
        return System.currentTimeMillis() / 1000 > popEndTime
    }


    fun recordClick() {
        detailRecord.recordClick(AdsUtil.currentTime)
    }

    /**
     * Closing is permanent for this record: isFatigued returns true from then on, whatever the
     * counters say.
     */
    fun recordClose(){
        closeBtnClicked = true
    }

    fun recordShow() {
        detailRecord.recordShow(AdsUtil.currentTime)
    }


}
