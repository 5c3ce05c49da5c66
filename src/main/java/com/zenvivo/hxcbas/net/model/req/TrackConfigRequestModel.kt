package com.zenvivo.hxcbas.net.model.req

/**
 * 获取埋点配置
 */
data class TrackConfigRequestModel(
    val token: String,
    val sign: String,
)
