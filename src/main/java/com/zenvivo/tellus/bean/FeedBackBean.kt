/*
 * Pairs a nullable total count with a nullable list of feedback items.
 */
package com.zenvivo.tellus.bean

import androidx.annotation.Keep

@Keep
data class FeedBackBean(
    var totalCount: Int?,
    var list: MutableList<FeedBackDTO>?,
)
