/*
 * Pairs a nullable number with a nullable key; Gson reads number from the JSON name "number".
 */
package com.zenvivo.tellus.bean.mine

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CommunityInfoBean(
    @SerializedName("number")
    val number: String?,
    val key: String?,
)
