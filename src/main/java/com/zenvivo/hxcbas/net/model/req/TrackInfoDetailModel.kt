/*
 * Holds one tracked event in mutable fields, each defaulted except time, with extra values kept in
 * logmap.
 */
package com.zenvivo.hxcbas.net.model.req

/**
 * Each instance gets its own empty logmap.
 */
data class TrackInfoDetailModel(
    var uid: String = "",
    var time: Long,
    var oid: String = "",
    var action: Int = 0,
    var appVer: String = "",
    var deviceId: String = "",
    var platform: String = "",
    var platformVer: String = "",
    var logVer: String = "",
    var logmap: MutableMap<String, Any> = mutableMapOf(),
    var foid: String = "",
    var ffid: String = "",
)
