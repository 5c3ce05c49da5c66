/*
 * Generic response wrapper pairing a code and message with a single payload.
 */
package com.zenvivo.tellus.bean

import androidx.annotation.Keep

@Keep
data class BaseData<out T>(
    val code: Int,
    val message: String,
    val data: T
)
