package com.zenvivo.tellus.utils.config

import androidx.annotation.Keep
import java.io.Serializable

//用于记录实验状态
@Keep
data class ExpStatus(
    val expId: String?,
    val schemeId: String?
): Serializable
