package event

import eventtype.EventAction

/**
 * 一条传统埋点事件：上报到 appId 对应的处理器，oid 为事件标识，logParam 为事件参数，
 * addPrefix 表示是否还需由 SDK 给 oid 加环境前缀。
 */
class LogEvent(
    val appId: Int,
    val oid: String,
    val action: EventAction,
    val logParam: Map<String, Any>,
    val addPrefix: Boolean
)
