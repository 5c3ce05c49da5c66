/*
 * Holds one pop's config as Gson reads it from JSON. isTimeValid compares the current time in
 * seconds with startTime and endTime, so both fields are treated as epoch seconds.
 */
package com.global.oem.biz_advertisement_poplayer.model.pop

import com.global.oem.biz_advertisement_poplayer.model.fatigue.FatigueLimit
import com.google.gson.annotations.SerializedName

data class PopApiModel(
    @SerializedName("id")
    val adId: String,
    @SerializedName("priority")
    val priority: Int,
    @SerializedName("starttime")
    val startTime: Long,
    @SerializedName("endtime")
    val endTime: Long,
    @SerializedName("fatiguedegree")
    var fatigueLimit: FatigueLimit,
    @SerializedName("fatigueswitch")
    var fatigueSwitch: Int,
    @SerializedName("recinfo")
    var recInfo: String?,
    @SerializedName("isForceDisplay")
    var isForceDisplay: Int,
    @SerializedName("link")
    var link: Link,
    @SerializedName("pop_type")
    var popType: String,
    @SerializedName("page_id")
    var pageId: String
) {
    data class Link(
        @SerializedName("url")
        val url: String
    )

    val isTimeValid: Boolean
        get() {
            val now = System.currentTimeMillis() / 1000
            // The range is half-open, true when startTime <= now < endTime. With start 100 and end
            // 200, the pop is valid at 100 and 199 but not at 200.
            return now in startTime until endTime
        }
}
