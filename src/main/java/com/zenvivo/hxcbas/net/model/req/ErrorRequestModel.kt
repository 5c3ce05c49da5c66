package com.zenvivo.hxcbas.net.model.req

import com.google.gson.annotations.SerializedName

/**
 * 上报错误日志
 */
data class ErrorRequestModel(
    @SerializedName("device_id")
    val deviceId: String,
    val sign: String,
    val message: String,
)
