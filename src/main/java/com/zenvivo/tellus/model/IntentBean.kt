/*
 * Intent entry: intentType required; others default to empty string or -1.
 */
package com.zenvivo.tellus.model

import androidx.annotation.Keep

@Keep
data class IntentBean(
    val intent: String = "",
    val intentType: Int,
    val noticeType: Int = -1,
    val id: String? = ""
)
