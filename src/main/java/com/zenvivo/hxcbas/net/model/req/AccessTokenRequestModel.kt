package com.zenvivo.hxcbas.net.model.req

import com.google.gson.annotations.SerializedName

/**
 *  app_key app key  是
 *  app_version app 版本号  是
 *  log_version 数据采集协议版本号  是
 *  platform 上报数据来源平台  是
 *  platform_version 上报数据来源平台版本号  是
 *  device_id 手机imei、idfa、udid等  是
 */
data class AccessTokenRequestModel(
    @SerializedName("app_key")
    val appKey: String,
    @SerializedName("app_version")
    val appVersion: String,
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("platform_version")
    val platformVersion: String,
    val platform: String = "android",
    @SerializedName("log_version")
    val logVersion: String = "1.0.7",
)
