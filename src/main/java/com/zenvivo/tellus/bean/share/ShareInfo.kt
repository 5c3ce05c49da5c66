/*
 * Holds a call share title and description; @Keep preserves it during shrinking.
 */
package com.zenvivo.tellus.bean.share

import androidx.annotation.Keep

@Keep
data class ShareInfo(
    val callShareTitle: String,
    val callShareDesc: String
)
