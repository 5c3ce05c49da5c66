package com.zenvivo.tellus.bean.assistant

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @description 智能体列表数据模型
 */

@Keep
data class AgentListResponse(
    // 页码
    @SerializedName("pageNo")
    val pageNumber: Int?,

    // 当前页智能体数据列表
    @SerializedName("list")
    val agentList: List<AgentBean>?
)
