package com.evtanix.common.statistics

import analytics.AnalyticsTracker
import com.evtanix.common.AppHolder

/**
 * 伴读模块的埋点：事件名是字符串资源的内容，交给应用的统计（AnalyticsTracker）。
 * openTime 是所在页面打开的时间，label/value 是事件的附加值，为空时不带。
 */
object EventTracker {

    @JvmOverloads
    fun onEvent(eventRes: Int, openTime: Long = 0L, label: String = "", value: String = "") {
        val params = HashMap<String, Any>()
        // A zero or negative openTime and an empty label or value are left out of params entirely.
        if (openTime > 0) params["openTime"] = openTime
        if (label.isNotEmpty()) params["label"] = label
        if (value.isNotEmpty()) params["value"] = value
        // The event name is read through AppHolder, so init must have run.
        AnalyticsTracker.trackClick(AppHolder.getApplication().getString(eventRes), params)
    }
}
