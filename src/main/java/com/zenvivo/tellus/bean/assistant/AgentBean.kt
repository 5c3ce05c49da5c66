/*
 * Models one agent entry parsed by Gson, where the JSON keys coverImage and routeUrl fill the
 * differently named coverImageUrl and jumpUrl.
 */
package com.zenvivo.tellus.bean.assistant

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Select is the only mutable field and defaults to false; every other field is a nullable val.
 */
@Keep
data class AgentBean(
    // 智能体名称
    @SerializedName("name")
    val name: String?,

    // 智能体描述
    @SerializedName("description")
    val description: String?,

    // 封面图地址
    @SerializedName("coverImage")
    val coverImageUrl: String?,

    // 详情跳转路由
    @SerializedName("routeUrl")
    val jumpUrl: String?,
    // ID
    @SerializedName("id")
    val id: String?,
    // 声音试听路由
    @SerializedName("voiceTestRouteUrl")
    val voiceTestRouteUrl: String?,
    // 声音ID
    @SerializedName("voiceId")
    val voiceId: String?,
    // 欢迎语
    @SerializedName("welcome")
    val welcome: String?,

    var select: Boolean = false
)
