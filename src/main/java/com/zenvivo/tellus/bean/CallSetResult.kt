/*
 * Result of a call setting, carrying one nullable state string.
 */
package com.zenvivo.tellus.bean

import androidx.annotation.Keep

@Keep
data class CallSetResult(
    val state: String?
)
