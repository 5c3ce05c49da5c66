package app.tracking

import android.app.Application

/**
 * 事件跟踪的配置：所属应用、产品名与平台。
 */
data class TrackerConfig(val application: Application?, val product: String, val platform: String)
