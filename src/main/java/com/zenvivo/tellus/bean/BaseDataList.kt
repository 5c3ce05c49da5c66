/*
 * Response wrapper like BaseData, but the payload is a list.
 */
package com.zenvivo.tellus.bean

import androidx.annotation.Keep

@Keep
data class BaseDataList<out T>(
    val code: Int,
    val message: String,
    val data: List<T>
)
